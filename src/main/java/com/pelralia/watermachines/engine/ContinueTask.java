/*
 * Posts the access key and an order id as a UTF-8 form to Config.continueUrl and turns the reply
 * into a Handler message. The codes are 36881 for a thrown post, 36882 for success true and 36883
 * for everything else. 36883 carries the errorMsg text, or an empty string, only when the reply
 * parsed as JSON with a false or missing flag. It has no object for an empty or unparsable body.
 */
package com.pelralia.watermachines.engine;

import android.os.Handler;
import android.text.TextUtils;

import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ContinueTask extends AbstractHttpTask {

    private Handler handler;
    private String orderId;

    public ContinueTask(Handler handler, String orderId) {
        this.handler = handler;
        this.orderId = orderId;
    }


    @Override
    public void run() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("accessKey", Config.accessKey));
        params.add(new BasicNameValuePair("id", orderId));

        UrlEncodedFormEntity formParams = null;
        try {
            formParams = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        String url = Config.continueUrl;
        String result = "";

        try {
            // post returns the reply as a String, so the thread calling run waits here until the
            // reply or an exception arrives.
            result = post(url, formParams);
        } catch (Exception e) {
            handler.sendEmptyMessage(36881);
            return;
        }

        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.optBoolean("success");
                if (success) {
                    handler.sendEmptyMessage(36882);
                } else {
                    String msg = "";
                    if (!TextUtils.isEmpty(jsonObject.optString("errorMsg")))
                        msg = jsonObject.optString("errorMsg");
                    handler.sendMessage(handler.obtainMessage(36883, msg));
                }
            } catch (JSONException e) {
                handler.sendEmptyMessage(36883);
                e.printStackTrace();
            }
        } else {

            handler.sendEmptyMessage(36883);
        }
    }
}
