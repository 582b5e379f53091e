/*
 * Handles the login HTTP request and shows the progress HUD when it starts. When the success field
 * is "true" it saves the credentials and the customer's province, city and region, opens
 * SplashActivity, registers push on a background thread and exits the login screen. Any other
 * outcome dismisses the HUD, clears the activity's pushTag and shows a toast.
 */
package com.pelralia.watermachines.activity;

import android.content.Intent;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.LoginBean;
import com.pelralia.watermachines.config.ApiConfig;
import com.pelralia.watermachines.push.UserPrefs;
import com.pelralia.watermachines.utils.ConfigUtil;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class LoginRequestCallback extends RequestCallBack<String> {
		final LoginActivity activity;
		//用户名
		final String username;
		/**
		 * The password as typed, stored under password2 after a successful login.
		 */
		final String rawPassword;
		//加密后的值
		final String password;
		
		//构造函数设置
		LoginRequestCallback(LoginActivity activity, String username, String rawPassword, String password){
			this.activity = activity;
			this.username = username;
			this.rawPassword = rawPassword;
			this.password = password;
		}
		
		/*
		 * 登录失败，提示因网络问题无法连接到服务器
		 */
		@Override
		public void onFailure(HttpException arg0, String arg1) {
			//登录失败，停止等待动画
			if (null != activity.progressHud) {
				if (activity.progressHud.isShowing()) {
					activity.progressHud.dismiss();
				}
			}
			//重置推送标识
			activity.pushTag = false;
			Toast.makeText(activity, R.string.no_net_warning, Toast.LENGTH_SHORT).show();
		}
		
		/*
		 * 登录开始，显示等待动画
		 */
		@Override
		public void onStart() {
			super.onStart();
			// Any exception from show, including one from a null HUD, is printed and swallowed, so
			// the request still runs.
			try {
				//启动等待动画
				activity.progressHud.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		
		/*
		 * 根据服务器返回结果判断是否登录成功
		 */
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			
			String responseStr = responseInfo.result;
			LoginBean data;
			// A Gson parse error is turned into a null result, so it takes the same path as a
			// missing success field.
			try {
				data = new Gson().fromJson(responseStr, LoginBean.class);
			} catch (Exception e) {
				data = null;
			}
			if (null == data || null == data.success) {
				// Reuses onFailure with a null exception to dismiss the HUD, reset pushTag and
				// show the no-network toast.
				onFailure(null, responseStr);
				return;
			}
			//根据服务器返回的登陆结果作处理
			if (data.success.equals("true")) {
				//登录成功，停止等待动画
				if (null != activity.progressHud) {
					if (activity.progressHud.isShowing()) {
						activity.progressHud.dismiss();
					}
				}
				// SNDialogFragment later reads "username" and "password" from PrefsUtil to send
				// with SN submissions. ServicerStateActivity reads the saved province, city and
				// region.
				final UserPrefs prefs = new UserPrefs(activity);
				prefs.setUsername(username);
				
				//保存用户信息到SharedPreferences(保存在本地)
				PrefsUtil.putString2(activity, "username", username);
				//保留未加密密码
				PrefsUtil.putString2(activity, "password2", rawPassword);
				PrefsUtil.putString2(activity, "password", password);
				PrefsUtil.putString2(activity, ApiConfig.KEY_PROVINCE, data.customer.province);
				PrefsUtil.putString2(activity, ApiConfig.KEY_CITY, data.customer.city);
				PrefsUtil.putString2(activity, ApiConfig.KEY_REGION, data.customer.region);
				
				//启动应用
				Intent intent = new Intent();
				intent.setClass(activity, SplashActivity.class);
				intent.putExtra("pushTag", activity.pushTag);
				intent.putExtra("receiveTime", activity.receiveTime);
				activity.startActivity(intent);
				Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
				
				ConfigUtil.putBoolean(activity, ApiConfig.KEY_HAS_LOGGED_IN, true);
				//TPUSH注册
				new Thread(new PostLoginRunnable(this)).start();
				// exitApp is called right after the push thread starts, without waiting for it.
				// PostLoginRunnable keeps this callback and reaches registerXgPush through its
				// activity field.
				activity.exitApp();
			} else {
				//登录失败，停止等待动画
				if (null != activity.progressHud) {
					if (activity.progressHud.isShowing()) {
						activity.progressHud.dismiss();
					}
				}
				//重置推送标识
				activity.pushTag = false;
				Toast.makeText(activity, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
			}
		}

	}
