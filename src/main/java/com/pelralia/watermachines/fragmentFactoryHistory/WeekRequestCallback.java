/*
 * Handles the reply to a WeekFragment's work-order request. Either outcome first hides the
 * fragment's progress bar. A reply with a true success flag is mapped by Gson into an
 * AllWorkIdBean on the fragment, followed by a count label and a new WeekWorkOrderAdapter. A false
 * flag, a network failure or an unparsable body ends in a toast instead.
 */
package com.pelralia.watermachines.fragmentFactoryHistory;

import android.view.View;
import android.widget.Toast;

import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class WeekRequestCallback extends RequestCallBack<String> {
	final WeekFragment fragment;
	WeekRequestCallback(WeekFragment weekFragment) {
		fragment = weekFragment;
	}
	@Override
	public void onFailure(HttpException error, String msg) {
		 System.out.println("cuowu");
		fragment.progressBar.setVisibility(View.INVISIBLE);
		Toast.makeText(fragment.context, "网络异常", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onSuccess(ResponseInfo<String> msg) {
		fragment.progressBar.setVisibility(View.INVISIBLE);
		String  userinfo = msg.result;
		JSONObject object;
		try {
			object = new JSONObject(userinfo);
			// optBoolean gives false when success is missing or not a boolean, so such replies
			// take the error branch.
			if(object.optBoolean("success")){
				Gson gson = new Gson();
				// WeekWorkOrderAdapter's one-argument constructor reads its rows from this field,
				// so it is set before that adapter is built.
				fragment.workIdBean = gson.fromJson(userinfo,AllWorkIdBean.class);
				if(fragment.countListener!=null){
					fragment.countListener.showRecordCount("显示的记录 "+fragment.workIdBean.list.size());
					fragment.listView.setAdapter(new WeekWorkOrderAdapter(fragment));
				}
			}else{
				// Skips the toast when the fragment has no activity.
				if (fragment.getActivity() != null) {
					Toast.makeText(fragment.getActivity(), object.optString("errorMsg"), Toast.LENGTH_SHORT).show();
				}
				
			}
		} catch (JSONException e) {
		
			e.printStackTrace();
			Toast.makeText(fragment.context, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}

}
