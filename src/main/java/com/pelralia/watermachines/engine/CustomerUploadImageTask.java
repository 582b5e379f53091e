/*
 * Uploads an image value for the stored username. The access key, the username read through
 * SPUtils with an empty default, and the image string are posted as a UTF-8 form to Config.baseUrl
 * plus api/customer/upload/image. The image travels as an ordinary form field, so whatever text
 * form the caller chose is sent as given after URL encoding. Replies map to Handler codes: 20480
 * for a thrown post, 20753 for success true and 21026 otherwise. errorMsg or an empty string is
 * attached only when the body parsed.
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

public class CustomerUploadImageTask extends AbstractHttpTask {

    private Handler handler;
    private Context context;
    private String image;

    public CustomerUploadImageTask(Handler handler, Context context, String image) {
        this.handler = handler;
        this.context = context;
        this.image = image;
    }

    @Override
    public void run() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("accessKey", Config.accessKey));
        params.add(new BasicNameValuePair("username", SPUtils.getString(context, "username", "")));
        // The whole image string is URL-encoded into the entity before post is called, so a large
        // image makes a correspondingly large form body held in memory.
        params.add(new BasicNameValuePair("image", image));

        UrlEncodedFormEntity formParams = null;
        try {
            formParams = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        String url = Config.baseUrl + "api/customer/upload/image";
        String result = "";

        try {
            result = post(url, formParams);
        } catch (Exception e) {
            handler.sendEmptyMessage(20480);
            return;
        }

        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.optBoolean("success");
                if (success) {
                    handler.sendEmptyMessage(20753);
                } else {
                    String msg = "";
                    if (!TextUtils.isEmpty(jsonObject.optString("errorMsg")))
                        msg = jsonObject.optString("errorMsg");
                    handler.sendMessage(handler.obtainMessage(21026, msg));
                }
            } catch (JSONException e) {
                // A body that is not JSON sends the failure code without an object.
                e.printStackTrace();
                handler.sendEmptyMessage(21026);
            }
        } else {

            handler.sendEmptyMessage(21026);
        }
    }
}
