/*
 * Shows the change-password screen: onCreate sets the layout, finds the old, new and confirm
 * inputs, the submit button and the back image, then attaches listeners and registers the activity
 * with the application's list.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelralia.watermachines.R;

/*
 * 修改密码界面
 */
public class ModifiedPasswordActivity extends Activity {

	private ImageView backButton;
	EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
	private Button submitButton;
	String pendingPassword;

	private void bindListeners() {
		// Both listeners are given this activity, and they sit in the same package, so they can
		// reach the package-visible input fields.
		submitButton.setOnClickListener(new ChangePasswordClickListener(this));
		backButton.setOnClickListener(new CloseActivityClickListener(this));
	}

	private void findViews() {
		submitButton = (Button) findViewById(R.id.btn_mpassword);
		oldPasswordInput = (EditText) findViewById(R.id.et_moldpassword);
		newPasswordInput = (EditText) findViewById(R.id.et_mnewpassword);
		confirmPasswordInput = (EditText) findViewById(R.id.et_mconfirmpassword);
		backButton = (ImageView) findViewById(R.id.personcenter_back);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_password);
		findViews();
		bindListeners();

		MyApplication.getInstance().addActivity(this);
	}

}
