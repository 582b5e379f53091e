/*
 * Applies the reply to a reject-order POST. The body is parsed as a LoginBean; when success equals
 * "true" the order is removed from the fragment's full list and the adapter's filtered list, and
 * the rows are redrawn. Any other result, and network failures, only show a toast.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.widget.Toast;

import com.pelralia.watermachines.bean.LoginBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RejectOrderCallback extends RequestCallBack<String> {
	final RejectConfirmListener parent;

	RejectOrderCallback(RejectConfirmListener parent) {
		this.parent = parent;
	}


	@Override
	public void onFailure(HttpException error, String msg) {
		// The failure message from the HTTP layer is appended to the toast text.
		Toast.makeText(parent.parent.adapter.fragment.context, "网络访问异常" + msg.toString(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		String text = result.result;
		Gson gson = new Gson();
		LoginBean data = gson.fromJson(text,
				LoginBean.class);
		if (data != null && "true".equals(data.success)) {
			parent.parent.adapter.fragment.workOrderData.list
					.remove(parent.parent.order);
			// The filtered list exists only for an adapter built with one; the full list is always
			// updated.
			if (parent.parent.adapter.workOrders != null) {
				parent.parent.adapter.workOrders.remove(parent.parent.order);
			}
			Toast.makeText(parent.parent.adapter.fragment.context, "提交成功",
					Toast.LENGTH_SHORT).show();
			parent.parent.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(parent.parent.adapter.fragment.context, "拒绝失败",
					Toast.LENGTH_SHORT).show();
		}

	}
}
