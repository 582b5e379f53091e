/*
 * Fetches the operation platform address from the server and stores it in the shared SystemDomain
 * singleton; no message goes back to any caller. The GET carries accessKey and type 2. Only a body
 * whose success flag is true changes the stored URL; a request exception, an empty body, a parse
 * error or success=false leaves the previous value in place.
 */
package com.pelralia.watermachines.engine;

import android.net.Uri;
import android.text.TextUtils;

import com.pelralia.watermachines.bean.SystemDomain;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取运营管理平台的地址
 */
public class GetOperationTask extends AbstractHttpTask{

    @Override
    public void run() {
        fetchOperationUrl();
    }

    /**
     * 拉取运营管理平台的地址的方法
     */
    private void fetchOperationUrl(){
        Uri.Builder builder = Uri.parse(Config.SERVER_URL + "api/operation").buildUpon();
        builder.appendQueryParameter("accessKey", Config.ACCESS_KEY);
        builder.appendQueryParameter("type", "2");
        String url = builder.build().toString();
        String responseStr = "";
        try {
            responseStr = doGet(url);
        } catch (Exception e) {
            return;
        }
        if (!StringUtil.isEmpty(responseStr)) {
            try {
                JSONObject json = new JSONObject(responseStr);
                boolean isSuccess = json.optBoolean("success");
                if (isSuccess) {
                    SystemDomain systemDomain = SystemDomain.getInstance();
                    // optString gives "" for a missing "url" key, so a successful reply without
                    // one sets the stored address to "".
                    String operationUrl = json.optString("url");
                    systemDomain.setOperationUrl(TextUtils.isEmpty(operationUrl)?"":operationUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
