/*
 * Shows the reset-password screen, with new and confirm inputs, for the account named in the
 * username extra. onCreate reads the username before finding views and attaching back and submit
 * listeners built around this activity.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelralia.watermachines.R;

public class ResetPasswordActivity extends Activity {

	private ImageView backButton;
	EditText newPasswordInput, confirmPasswordInput;
	private Button submitButton;
	String username;

	private void findViews() {
		backButton = (ImageView) findViewById(R.id.lpassword_back_btn);
		newPasswordInput = (EditText) findViewById(R.id.lpassword_et_newpassword);
		confirmPasswordInput = (EditText) findViewById(R.id.lpassword_et_confirm);
		submitButton = (Button) findViewById(R.id.lpassword_btn_submit);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new ResetPasswordBackListener(this));
		submitButton.setOnClickListener(new ResetPasswordSubmitListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lpassword);

		// Stored before the listeners exist; the submit listener gets the activity and can read
		// this package-visible field.
		username = getIntent().getStringExtra("username");
		findViews();
		bindListeners();
	}

}
