/*
 * Settings screen with one text entry and a back button, each wired to its own click listener. It
 * registers itself with MyApplication on create.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.watermachines.R;

public class SettingActivity extends Activity {
	
	private TextView aboutView;
	private ImageView backButton;
	
	private void setListeners() {
		aboutView.setOnClickListener(new SettingModifyPasswordClickListener(this));
		backButton.setOnClickListener(new SettingBackClickListener(this));
		
	}
	private void findViews() {
		aboutView = (TextView) findViewById(R.id.about_view);
		backButton = (ImageView) findViewById(R.id.setting_back);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// When the request with code 34952 returns RESULT_OK, this screen also returns RESULT_OK
		// and finishes, passing the result on to its own caller. Other results for that code are
		// ignored.
		case 34952:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findViews();
		setListeners();
		MyApplication.getInstance().addActivity(this);
	}
}
