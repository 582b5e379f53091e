/*
 * Posts a charge-back request for one record to Config.chargeBackUrl as a UTF-8 form holding the
 * access key, record id, reason text, numeric reason and remark, then reports to a Handler.
 * Success true sends 32802. Any other parsed reply sends 32819 with errorMsg, or an empty string,
 * as its object. A thrown post sends 32785, and an empty body or one that fails to parse sends
 * 32819 without an object.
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

public class ChargeBackTask extends AbstractHttpTask {

    private Handler handler;

    private String recordId;
    private String reason;
    private int reasonNum;
    private String remark;

    /**
     * The constructor takes the numeric reason before its text, while the form lists the text
     * first; the form's field order follows the list below, not the argument order.
     */
    public ChargeBackTask(Handler handler, String recordId,int reasonNum,String reason, String remark) {
        this.handler = handler;
        this.recordId = recordId;
        this.reasonNum = reasonNum;
        this.reason = reason;
        this.remark = remark;
    }

    @Override
    public void run() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("accessKey", Config.accessKey));
        params.add(new BasicNameValuePair("id", recordId));
        params.add(new BasicNameValuePair("reason", reason));
        // Concatenating with an empty string turns the int into its decimal text, for example 3
        // becomes "3"; a null reason or remark is passed to its pair as is.
        params.add(new BasicNameValuePair("reasonNum", reasonNum + ""));
        params.add(new BasicNameValuePair("remark", remark));

        UrlEncodedFormEntity formParams = null;
        try {
            formParams = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        String url = Config.chargeBackUrl;
        String result = "";

        try {
            result = post(url, formParams);
        } catch (Exception e) {
            handler.sendEmptyMessage(32785);
            return;
        }

        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.optBoolean("success");
                if (success) {
                    handler.sendEmptyMessage(32802);
                } else {
                    String msg = "";
                    if (!TextUtils.isEmpty(jsonObject.optString("errorMsg")))
                        msg = jsonObject.optString("errorMsg");
                    handler.sendMessage(handler.obtainMessage(32819, msg));
                }
            } catch (JSONException e) {
                handler.sendEmptyMessage(32819);
                e.printStackTrace();
            }        } else {

            handler.sendEmptyMessage(32819);
        }
    }
}
