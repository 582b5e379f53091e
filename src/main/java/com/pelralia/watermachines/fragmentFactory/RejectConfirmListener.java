/*
 * Handles the reject dialog's confirm button. It requires a non-empty reason, then dismisses the
 * dialog and POSTs the access key, stored credentials, reason and order id. RejectOrderCallback
 * then applies the reply to the adapter.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.pelralia.watermachines.view.ConfirmDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

class RejectConfirmListener implements DialogInterface.OnClickListener {
	final RejectClickListener parent;
	final ConfirmDialog dialog;

	RejectConfirmListener(RejectClickListener parent, ConfirmDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reads the input through the stored ConfirmDialog, because the DialogInterface parameter
		// has no getInputText.
		String message = this.dialog.getInputText();
		// An empty or null reason only shows a toast; dismiss is not called and no request is
		// sent.
		if (TextUtils.isEmpty(message)) {
			Toast.makeText(parent.adapter.fragment.context, "必须输入拒绝理由", Toast.LENGTH_SHORT).show();
		} else {
			dialog.dismiss();
			// 执行拒绝工单的操作
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("accessKey",ApiConfig.ACCESS_KEY);
			params.addBodyParameter("username",PrefsUtil.getString2(parent.adapter.fragment.context, "username", ""));
			params.addBodyParameter("password",PrefsUtil.getString2(parent.adapter.fragment.context, "password", ""));
			params.addBodyParameter("reason",message);
			params.addBodyParameter("id", parent.order.id);
			utils.send(HttpMethod.POST,ApiConfig.REJECT_ORDER_URL,params,new RejectOrderCallback(this));
		}

	}
}
