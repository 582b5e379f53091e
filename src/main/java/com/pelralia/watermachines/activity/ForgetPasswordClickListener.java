/*
 * Opens the password-recovery screen for the username typed on the login screen, or shows a
 * "please enter username" toast when the field is empty.
 */
package com.pelralia.watermachines.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class ForgetPasswordClickListener implements View.OnClickListener {
	
	final LoginActivity activity;
	
	ForgetPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		// TextUtils.isEmpty only checks length, so a username made only of spaces passes and is
		// sent as typed.
		if (TextUtils.isEmpty(activity.usernameEdit.getText().toString())) {
			Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(activity, ForgetPasswordActivity.class);
			intent.putExtra("username", activity.usernameEdit.getText().toString());
			activity.startActivity(intent);
		}
	}
}
