/*
 * Sends coordinates for the stored username to the server. The username is read through SPUtils
 * under the key username, with an empty default, and is posted with the access key, longitude and
 * latitude as a UTF-8 form to Config.baseUrl plus api/customer/position. If the JSON reply's
 * success flag is true, 12562 is sent. A false or missing flag sends 12563 with the errorMsg text
 * or an empty string. A thrown post sends 12561 and stops, and an empty body sends 12563 without
 * an object.
 */
package com.pelralia.watermachines.engine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.SPUtils;
import com.pelralia.watermachines.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerPositionTask extends AbstractHttpTask {

    private Context context;
    private Handler handler;
    private String longitude;
    private String latitude;

    public CustomerPositionTask(Context context, Handler handler, String longitude, String latitude) {
        this.context = context;
        this.handler = handler;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public void run() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("accessKey", Config.accessKey));
        // The username is read when run executes, not in the constructor, so a value saved between
        // construction and run is the one sent.
        params.add(new BasicNameValuePair("username", SPUtils.getString(context, "username", "")));
        params.add(new BasicNameValuePair("longitude", longitude));
        params.add(new BasicNameValuePair("latitude", latitude));

        UrlEncodedFormEntity formParams = null;
        try {
            formParams = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        // The path is appended directly, so Config.baseUrl needs a trailing slash for the joined
        // URL to have one between the two parts.
        String url = Config.baseUrl + "api/customer/position";
        String result = "";

        try {
            result = post(url, formParams);
        } catch (Exception e) {
            handler.sendEmptyMessage(12561);
            return;
        }

        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.optBoolean("success");
                if (success) {
                    handler.sendEmptyMessage(12562);
                } else {
                    String msg = "";
                    if (!TextUtils.isEmpty(jsonObject.optString("errorMsg")))
                        msg = jsonObject.optString("errorMsg");
                    handler.sendMessage(handler.obtainMessage(12563, msg));
                }
            } catch (JSONException e) {
                // A body that is not JSON sends the failure code without an object.
                e.printStackTrace();
                handler.sendEmptyMessage(12563);
            }
        } else {

            handler.sendEmptyMessage(12563);
        }
    }
}
