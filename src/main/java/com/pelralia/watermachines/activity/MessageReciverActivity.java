/*
 * Routes an opened push notice to the right screen, then finishes itself. Routing runs from
 * onResume and from onNewIntent.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MessageReciverActivity extends Activity{
	
	private boolean pushTag;
	private String receiveTime;
	private MyApplication application;
	
	/**
	 * If more than one activity is registered and the app is not in the foreground, it opens
	 * NewsCenterActivity directly. Otherwise it opens LoginActivity with the close extra set to
	 * false, so LoginActivity builds its screen. Both targets get pushTag true and the receive
	 * time.
	 */
	private void routeToTarget() {
		Intent intent = getIntent();
		if(intent != null){
			pushTag = intent.getBooleanExtra("pushTag", false);
			receiveTime = intent.getStringExtra("receiveTime");
		}
		Log.d("MessageReciverActivity", "pushTagMessageReciverActivity:"+pushTag+";receiveTime:"+receiveTime);
		
		application = MyApplication.getInstance();
		
		Intent i = new Intent();
		if(application.getActivityCount() > 1 && !application.isForeground()){
			i.setClass(this, NewsCenterActivity.class);
			i.putExtra("pushTag", true);
			i.putExtra("receiveTime", receiveTime);
		}else{
			i.setClass(this, LoginActivity.class);
			i.putExtra("com.pelralia.watermachines.activity.LoginActivity.CLOSE_ACTIVITY", false);
			i.putExtra("pushTag", true);
			i.putExtra("receiveTime", receiveTime);
		}
		startActivity(i);  
		finish(); 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		routeToTarget();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		routeToTarget();
	}
}
