/*
 * Asks the server to delete one message by id through a form-encoded POST and reports the result
 * to a Handler. 4096 means the request threw and 4369 means the server reported success. 4642
 * covers a refusal, a malformed reply or an empty reply, and carries the message id as obj.
 */
package com.pelralia.watermachines.engine;

import android.os.Handler;

import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除信息
 */
public class MessageDeleteTask extends AbstractHttpTask {

    //消息ID
    private String messageId;
    private Handler handler;

    public MessageDeleteTask(Handler handler, String messageId){
        this.handler = handler;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        // The form holds exactly two fields, accessKey and id, encoded as UTF-8.
        List<NameValuePair> valueList = new ArrayList<NameValuePair>();
        valueList.add(new BasicNameValuePair("accessKey", Config.ACCESS_KEY));
        valueList.add(new BasicNameValuePair("id", messageId));

        UrlEncodedFormEntity data = null;
        try {
            data = new UrlEncodedFormEntity(valueList, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        String url=Config.SERVER_URL + "api/message/delete";
        String responseStr = "";
        try {
            responseStr = doPost(url, data);
        } catch (Exception e) {
            // Any request exception sends 4096 with no obj, and nothing else follows.
            handler.sendEmptyMessage(4096);
            return;
        }
        if (!StringUtil.isEmpty(responseStr)) {
            JSONObject json = null;
            try {
                json = new JSONObject(responseStr);
                boolean isSuccess = json.optBoolean("success");
                if (isSuccess){
                    // The success message carries no obj.
                    handler.sendEmptyMessage(4369);
                }else {
                    handler.sendMessage(handler.obtainMessage(4642, messageId));
                }
            } catch (JSONException e) {
                // A malformed body is logged and reported like a refusal, with the message id as obj.
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(4642, messageId));
            }
        } else {
            // An empty body is reported with the same 4642 code and message id as a refusal.
            handler.sendMessage(handler.obtainMessage(4642, messageId));
        }
    }
}
