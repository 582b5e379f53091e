/*
 * Submits proof images for a work order to the "api/workorder/otherpaid" endpoint. run joins up to
 * three image values kept in shared preferences under Config.PAY_IMAGE_KEY_1 to 3. It posts them
 * with the access key and workorderId as a UTF-8 form. The Handler then gets 21845 on success,
 * 13107 when the request throws, or 26214 otherwise.
 */
package com.pelralia.watermachines.engine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.SharedPreUtils;
import com.pelralia.watermachines.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderOtherPayTask extends AbstractHttpTask{
    
    /**
     * Needed to read the stored image values in run.
     */
    private Context context;
    private Handler handler;
    private String workorderId;
    private String note;

    public WorkOrderOtherPayTask(Context context, Handler handler, String workorderId, String note) {
        this.context = context;
        this.handler = handler;
        this.workorderId = workorderId;
        this.note = note;
    }

    @Override
    public void run() {
        
        // Builds a comma-separated list, adding a comma only when the buffer already holds
        // something. With key 1 empty, key 2 "a" and key 3 "b" the result is "a,b". With only key
        // 3 set it is "b", and with none it is "".
        StringBuilder sb = new StringBuilder();
        /**
         * 拼接字符串
         */
        if(!TextUtils.isEmpty(SharedPreUtils.getString(context, Config.PAY_IMAGE_KEY_1))){
            sb.append(SharedPreUtils.getString(context, Config.PAY_IMAGE_KEY_1));
        }
        if(!TextUtils.isEmpty(SharedPreUtils.getString(context, Config.PAY_IMAGE_KEY_2))){
            sb.append(sb.length() > 0 ? "," : "").append(SharedPreUtils.getString(context, Config.PAY_IMAGE_KEY_2));
        }
        if(!TextUtils.isEmpty(SharedPreUtils.getString(context, Config.PAY_IMAGE_KEY_3))){
            sb.append(sb.length() > 0 ? "," : "").append(SharedPreUtils.getString(context, Config.PAY_IMAGE_KEY_3));
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accessKey", Config.accessKey));
        params.add(new BasicNameValuePair("workorderId", workorderId));
        // trim removes only outer whitespace; when no image is stored, an empty string is still
        // sent.
        params.add(new BasicNameValuePair("image", sb.toString().trim()));

        UrlEncodedFormEntity httpEntity = null;
        try {
            httpEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e1) {
        }

        String httpUrl = Config.BASE_URL + "api/workorder/otherpaid";
        String response = null;
        try {
            // Any exception ends the run with 13107 and skips parsing.
            response = doPost(httpUrl, httpEntity);
        } catch (Exception e) {
            handler.sendEmptyMessage(13107);
            return;
        }
        // An empty reply, success false (obj errorMsg) and malformed JSON all map to 26214.
        if (StringUtil.isEmpty(response)) {
            // 出错
            handler.sendEmptyMessage(26214);
        } else {
            // 解析结果
            try {
                JSONObject out = new JSONObject(response);
                boolean ret = out.optBoolean("success");
                if (ret) {
                    handler.sendEmptyMessage(21845);
                } else {
                    String errorMsg = "";
                    if (!TextUtils.isEmpty(out.optString("errorMsg"))) {
                        errorMsg = out.optString("errorMsg");
                    }
                    handler.sendMessage(handler.obtainMessage(26214, errorMsg));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(26214);
            }
        }
        
    }

}
