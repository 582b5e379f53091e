/*
 * Applies the server reply to an accept-order POST sent by AcceptOrderClickListener. The body is
 * parsed as a LoginBean. Only when success equals the string "true" is the order dropped from the
 * fragment's full list and from the adapter's filtered list, after which the rows are redrawn. Any
 * other reply, or a network failure, only shows a toast.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.widget.Toast;

import com.pelralia.watermachines.bean.LoginBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class AcceptOrderCallback extends RequestCallBack<String> {
	final AcceptOrderClickListener parent;

	AcceptOrderCallback(AcceptOrderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(parent.adapter.fragment.context, "网络访问异常", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		// 解析返回数据
		String text = result.result;
		Gson gson = new Gson();
		LoginBean data = gson.fromJson(text,
				LoginBean.class);
		if (data != null && "true".equals(data.success)) {
			parent.adapter.fragment.workOrderData.list
					.remove(parent.order);
			// The filtered list exists only when the adapter was built with one, so it is checked
			// for null; the full list is always updated so the order stays gone after the filter
			// is cleared.
			if (parent.adapter.workOrders != null) {
				parent.adapter.workOrders.remove(parent.order);
			}
			Toast.makeText(parent.adapter.fragment.context, "接单成功",
					Toast.LENGTH_SHORT).show();
			parent.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(parent.adapter.fragment.context, "接单失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
