/*
 * Asks the server whether a work order has been paid, with a GET to Config.BASE_URL +
 * "api/workorder/ispaid" carrying accessKey and workorderId as query parameters. run just
 * delegates to queryPaidStatus. The Handler gets 4369 when success is true and 4096 when the
 * request throws. It gets 4642 for an empty reply, for unparseable JSON, or for success false,
 * which also carries errorMsg as the obj.
 */
package com.pelralia.watermachines.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询工单是否支付成功
 * 
 */
public class WorkOrderIsPaidTask extends AbstractHttpTask {

	private Handler handler;
	private String workorderId;

	public WorkOrderIsPaidTask(Context context, Handler handler, String workorderId) {
		this.handler = handler;
		this.workorderId = workorderId;
	}

	private void queryPaidStatus() {

		/**
         * 拼接URL参数
         */
        Uri.Builder builder = Uri.parse(Config.BASE_URL + "api/workorder/ispaid").buildUpon();
        // appendQueryParameter percent-encodes each value, so an id with reserved characters still
        // yields a well-formed URL.
        builder.appendQueryParameter("accessKey", Config.accessKey);
        builder.appendQueryParameter("workorderId", workorderId);
        String httpUrl = builder.build().toString();
        String response = null;
        try {
            response = doGet(httpUrl);
        } catch (Exception e) {
            handler.sendEmptyMessage(4096);
            return;
        }
        if (StringUtil.isEmpty(response)) {
            // 出错
            handler.sendEmptyMessage(4642);
        } else {
            // 解析结果
            try {
                JSONObject out = new JSONObject(response);
                boolean ret = out.optBoolean("success");
                if (ret) {
                    // Only the success flag is read; no other field of the reply is used.
                    handler.sendEmptyMessage(4369);
                } else {
                    String errorMsg = "";
                    if (!TextUtils.isEmpty(out.optString("errorMsg"))) {
                        errorMsg = out.optString("errorMsg");
                    }
                    handler.sendMessage(handler.obtainMessage(4642, errorMsg));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(4642);
            }
        }

	}

	@Override
	public void run() {

		queryPaidStatus();

	}

}
