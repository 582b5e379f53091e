/*
 * Sends the accept-order request for one row of NotAcceptAdapter. Each click builds a POST with
 * the access key, the stored username and password, and the order id. AcceptOrderCallback then
 * applies the reply to the adapter's data.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.view.View;

import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

class AcceptOrderClickListener implements View.OnClickListener {
	final NotAcceptAdapter adapter;
	final AllWorkIdBean.Lists order;
	final int position;

	AcceptOrderClickListener(NotAcceptAdapter adapter, AllWorkIdBean.Lists order, int position) {
		this.adapter = adapter;
		this.order = order;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 执行接单操作
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("accessKey", ApiConfig.ACCESS_KEY);
		// Credentials that were never saved are sent as empty strings; the request still goes out.
		params.addBodyParameter("username",
				PrefsUtil.getString2(adapter.fragment.context, "username", ""));
		params.addBodyParameter("password",
				PrefsUtil.getString2(adapter.fragment.context, "password", ""));
		params.addBodyParameter("id", order.id);
		utils.send(HttpMethod.POST, ApiConfig.ACCEPT_ORDER_URL, params,
				new AcceptOrderCallback(this));
	}

}
