/*
 * Posts an order number, subject and amount as a UTF-8 form to Config.alipayUrl through the
 * inherited post, then reports the outcome to the caller's Handler as a message. The JSON reply is
 * read for a success flag: when it is true the codeurl string goes out as the message object, and
 * otherwise the errorMsg string does. A thrown post or a reply that will not parse as JSON sends
 * the bare code 8192. An empty reply sends 8738 with no object, so a receiver of 8738 may find obj
 * null.
 */
package com.pelralia.watermachines.engine;

import android.os.Handler;

import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AlipayGetURLTask extends AbstractHttpTask {

    private Handler handler;
    private String outTradeNo;
    private String subject;
    private String totalAmount;

    public AlipayGetURLTask(Handler handler, String outTradeNo, String subject, String totalAmount) {
        this.handler = handler;
        this.outTradeNo = outTradeNo;
        this.subject = subject;
        this.totalAmount = totalAmount;
    }

    @Override
    public void run() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("out_trade_no", outTradeNo));
        params.add(new BasicNameValuePair("subject", subject));
        // Keys are sent exactly as written here: snake case for the order number and camel case
        // for the amount.
        params.add(new BasicNameValuePair("totalAmount", totalAmount));
        UrlEncodedFormEntity formParams = null;
        try {
            formParams = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            //Impossible, does nothing.
        }

        String url = Config.alipayUrl;
        String result = "";
        try {
            result = post(url, formParams);
        } catch (Exception e) {
            handler.sendEmptyMessage(8192);
            return;
        }

        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optBoolean yields false when success is absent or not a boolean, so any reply
                // without a true flag takes the error branch.
                boolean success = jsonObject.optBoolean("success");
                if (success) {
                    //下单成功，从result里获取url
                    String url_str = jsonObject.optString("codeurl");
                    handler.sendMessage(handler.obtainMessage(8465, url_str));
                } else {
                    //下单失败，从result获取错误信息
                    String msg = jsonObject.optString("errorMsg");
                    handler.sendMessage(handler.obtainMessage(8738, msg));
                }
            } catch (JSONException e) {
                handler.sendEmptyMessage(8192);
                e.printStackTrace();
            }
        } else {
            //返回数据为空
            handler.sendEmptyMessage(8738);
        }
    }
}
