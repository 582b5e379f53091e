/*
 * Shows the login screen with its fields filled from saved preferences, and posts the entered
 * credentials to the login endpoint. onCreate builds the screen only when its launch check passes;
 * otherwise it finishes at once. When it builds, it starts LoginRunnable and OperationUrlTask on
 * their own threads and wires the button listeners. Each onResume either shows a no-network dialog
 * or tries autoLogin, which goes through the same login() as the button. The replies are handled
 * by callback objects that hold this activity, and those callbacks reach the package-private
 * fields and methods here.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.bean.RegionBean;
import com.pelralia.watermachines.task.OperationUrlTask;
import com.pelralia.watermachines.utils.Md5Util;
import com.pelralia.watermachines.utils.NetworkUtil;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends Activity {
	
	/**
	 * Static, so it lives as long as the process and not just one instance. onCreate clears it
	 * after the first build. setFirstCreate lets other code set it back, so the next onCreate
	 * builds the screen without the other checks.
	 */
	private static boolean sFirstCreate = true;
	String receiveTime;
	boolean pushTag;
	private MyApplication application;
	private EditText passwordEdit;
	public static boolean sLoggedInFlag;
	List<RegionBean.Area> provinceList;
	List<RegionBean.Area> cityList;
	List<RegionBean.Area> districtList;
	KProgressHUD progressHud;
	EditText usernameEdit;
	private TextView registerView;
	private Button loginButton;

	/**
	 * Called from onCreate and onNewIntent, so a reused instance picks up the extras of the newest
	 * push. With a null intent the old values stay.
	 */
	private void readPushIntent() {
		Intent intent = getIntent();
		if(intent != null){
			pushTag = intent.getBooleanExtra("pushTag", false);
			receiveTime = intent.getStringExtra("receiveTime");
		}
		Log.d("LoginActivity", "pushTag:"+pushTag+";receiveTime:"+receiveTime);
	}
	
	public static void setFirstCreate(boolean flag) {
		sFirstCreate = flag;
	}
	
	/**
	 * Marks the application as not in the foreground, if the instance exists, before finishing.
	 * This undoes what onCreate set.
	 */
	final void exitApp() {
		if (application != null) {
			application.setForeground(false);
		}
		this.finish();
	}
	
	/**
	 * Sends a GET to the config endpoint with only the access key. LoginLoadCallback handles the
	 * reply.
	 */
	final void fetchConfig() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessKey", ApiConfig.accessKey);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, ApiConfig.configUrl, params, new LoginLoadCallback(this));
	}
	
	private void bindListeners() {
		registerView.setOnClickListener(new ForgetPasswordClickListener(this));
		loginButton.setOnClickListener(new LoginButtonListener(this));
	}
	
	/**
	 * Registers for Tencent XG push, using the saved username as the account, then starts
	 * XGPushService explicitly. The application context is used so that neither the call nor the
	 * service is tied to this activity's lifetime.
	 */
	final void registerXgPush() {
		Context context = LoginActivity.this.getApplicationContext();
		XGPushManager.registerPush(context, PrefsUtil.getString2(LoginActivity.this, "username", ""), new PushRegisterCallback(this));
		
		Intent service = new Intent(context, XGPushService.class);
		context.startService(service);
	}
	
	/**
	 * Creates the three region lists empty, so later code can add to them without null checks. It
	 * then binds the views and fills the fields from preferences. The password field is filled
	 * from the "password2" key.
	 */
	private void initViews() {
		provinceList = new ArrayList<RegionBean.Area>();
		cityList = new ArrayList<RegionBean.Area>();
		districtList = new ArrayList<RegionBean.Area>();
		usernameEdit = (EditText)findViewById(R.id.username_edit);
		passwordEdit =(EditText)findViewById(R.id.password_edit);
		loginButton = (Button)findViewById(R.id.login_button);
		registerView = (TextView)findViewById(R.id.register_button);
		String username = PrefsUtil.getString2(LoginActivity.this, "username", "");
		if(!TextUtils.isEmpty(username)){
			usernameEdit.setText(username);
		}else{
			usernameEdit.setText("");
		}
		String password = PrefsUtil.getString2(LoginActivity.this, "password2", "");
		if(!TextUtils.isEmpty(password)){
			passwordEdit.setText(password);
		}else{
			passwordEdit.setText("");
		}
		
		// The HUD is only built here, not shown. onStop dismisses it if something has shown it.
		progressHud = KProgressHUD.create(this)
			.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
			.setLabel("正在登录中")
			.setCancellable(true)
			.setAnimationSpeed(2)
			.setDimAmount(0.5f);
	}
	
	/**
	 * The saved "username" and "password" keys only decide whether to log in. login() sends what
	 * is in the fields, so with the saved values in place the request carries the username field
	 * and the "password2" value from initViews. A logout intent ("isLoginOut" true) skips the
	 * attempt even when both values are saved.
	 */
	private void autoLogin() {
		String username = PrefsUtil.getString2(LoginActivity.this, "username", "");
		String password = PrefsUtil.getString2(LoginActivity.this, "password", "");
		final boolean isLogout = getIntent().getBooleanExtra("isLoginOut", false);
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !isLogout) {
			login();
		}
	}
	
	/**
	 * Both fields are trimmed first, so a password of only spaces counts as empty and gets the
	 * toast with no request sent. Otherwise the MD5 of the trimmed password goes to the server,
	 * with appType "1". The callback gets the username, the plain password and the hash, so it has
	 * both forms.
	 */
	final void login() {
		String username = usernameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
	
		if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)){
			Toast.makeText(LoginActivity.this, "用户名密码不能为空", Toast.LENGTH_SHORT).show();
		}else{
			final String password2 = Md5Util.md5(password);
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("accessKey", ApiConfig.accessKey);
			params.addBodyParameter("username", username);
			params.addBodyParameter("password",password2);
			params.addBodyParameter("appType", "1");
			httpUtils.send(HttpRequest.HttpMethod.POST, ApiConfig.loginUrl, params, 
					new LoginRequestCallback(this, username, password, password2));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first launch, a launch with no other screen of the app alive, or an intent that
		// clears the close flag, builds the login screen
		if (sFirstCreate||MyApplication.activityCount <= 1||!getIntent().getBooleanExtra("com.pelralia.watermachines.activity.LoginActivity.CLOSE_ACTIVITY", true)) {
			application = MyApplication.getInstance();
			if (application != null) {
				application.setForeground(true);
			}
			// Cleared here, so a later instance is built only if one of the other two checks
			// passes.
			sFirstCreate = false;
			setContentView(R.layout.activity_login);
			initViews();
			new Thread(new LoginRunnable(this)).start();
			bindListeners();
			OperationUrlTask task = new OperationUrlTask();
			new Thread(task).start();
			
			readPushIntent();
		} else {
			// A second LoginActivity launched while other screens are alive closes itself, and the
			// existing stack stays as it was.
			exitApp();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent replaces the stored intent. readPushIntent, and the autoLogin in the onResume
		// that follows, then read the new extras rather than the launch ones.
		setIntent(intent);
		readPushIntent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// With no network the dialog is shown and no login is tried. With a network, each return
		// to this screen tries autoLogin again.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(this.getResources().getString(R.string.common_no_network));
			builder.setPositiveButton("OK", new LoginDialogClickListener(this));
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} else {
			autoLogin();
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Dismisses a HUD that is still spinning, so it does not outlive the visible window.
		if (progressHud != null && progressHud.isShowing()) {
			progressHud.dismiss();
		}
	}
}
