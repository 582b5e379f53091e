/*
 * Receives the completed-order list request for CompleteFragment. Either outcome hides the
 * progress bar first. A reply whose success is true is parsed by Gson into the fragment's
 * workIdBean; the count is then passed to the fragment's CountCallback and a fresh CompleteAdapter
 * is installed. Otherwise errorMsg is shown when present, and a body that isn't valid JSON shows
 * the network-error toast.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class CompleteListCallback extends RequestCallBack<String> {
	final CompleteFragment fragment;
	CompleteListCallback(final CompleteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		System.out.println("cuowu");
		fragment.progressBar.setVisibility(View.INVISIBLE);
		Toast.makeText(fragment.context, "网络异常", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		fragment.progressBar.setVisibility(View.INVISIBLE);
		String text = result.result;
		System.out.println(text);
		try {
			JSONObject obj = new JSONObject(text);
			// optBoolean yields false when success is missing or isn't a boolean, so such replies
			// take the error branch.
			if (obj.optBoolean("success")) {

				Gson gson = new Gson();
				fragment.workIdBean = gson.fromJson(text, AllWorkIdBean.class);
				// The count and the new adapter are applied only when a callback is set; without
				// one, workIdBean changes but the list keeps its old adapter.
				if (fragment.callback != null) {
					// The size is sent as a decimal string; for example, 12 orders give "12".
					fragment.callback.onCountChanged("" + fragment.workIdBean.list.size());
					fragment.listView.setAdapter(new CompleteAdapter(fragment));
				}
			} else if (!TextUtils.isEmpty(obj.optString("errorMsg"))) {
				Toast.makeText(fragment.getActivity(),
						obj.optString("errorMsg"), Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(fragment.context, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}
}
