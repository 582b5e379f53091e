/*
 * Asks the server to change how a work order is charged by posting the access key, work order id
 * and cost id as a UTF-8 form to Config.UPDATE_WORKORDER_CHARGE_TYPE_URL. The outcome goes back to
 * the caller's Handler as a message code. The constructor only stores its arguments, and all
 * network work happens in run. Each run ends by posting at most one message: 36864 when the
 * request throws, 37137 on success, and 37410 for any other failure.
 */
package com.pelralia.watermachines.engine;

import android.os.Handler;
import android.text.TextUtils;

import com.pelralia.watermachines.config.Config;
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

/**
 * 更新工单的收费方式
 * 
 */
public class UpdateWorkorderChargeTypeTask extends AbstractHttpTask {

    private Handler handler;
    private String workorderId;
    private String costId;
    /**
     * Not sent to the server; it only gates the result messages. For 1, 2 or 3 run posts a
     * message, and for any other value no branch posts anything.
     */
    private int chargeType;

    public UpdateWorkorderChargeTypeTask(Handler handler, String workorderId, String costId, int chargeType) {
        this.handler = handler;
        this.workorderId = workorderId;
        this.costId = costId;
        this.chargeType = chargeType;
    }

    @Override
    public void run() {

        // Form fields go out in this order: accessKey, id (the work order) and costId.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accessKey", Config.accessKey));
        params.add(new BasicNameValuePair("id", workorderId));
        params.add(new BasicNameValuePair("costId", costId));

        UrlEncodedFormEntity httpEntity = null;
        try {
            httpEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e1) {
        }

        String httpUrl = Config.UPDATE_WORKORDER_CHARGE_TYPE_URL;
        String response = null;
        try {
            // Any exception from the inherited doPost ends the run here with code 36864 (for
            // chargeType 1 to 3), and the response is never parsed.
            response = doPost(httpUrl, httpEntity);
        } catch (Exception e) {
            switch (chargeType) {
                case 1:
                    handler.sendEmptyMessage(36864);
                    break;
                case 2:
                    handler.sendEmptyMessage(36864);
                    break;
                case 3:
                    handler.sendEmptyMessage(36864);
                    break;
                default:
                    break;
            }
            return;
        }
        // An empty reply counts as a failure and yields 37410, with obj left null.
        if (StringUtil.isEmpty(response)) {
            // 出错
            switch (chargeType) {
                case 1:
                    handler.sendEmptyMessage(37410);
                    break;
                case 2:
                    handler.sendEmptyMessage(37410);
                    break;
                case 3:
                    handler.sendEmptyMessage(37410);
                    break;
                default:
                    break;
            }
        } else {
            // 解析结果
            try {
                JSONObject out = new JSONObject(response);
                // optBoolean gives false when "success" is missing or not a boolean, so a reply
                // such as {} takes the failure branch.
                boolean ret = out.optBoolean("success");
                if (ret) {
                    switch (chargeType) {
                        case 1:
                            // Success carries no payload; only code 37137 is posted.
                            handler.sendEmptyMessage(37137);
                            break;
                        case 2:
                            handler.sendEmptyMessage(37137);
                            break;
                        case 3:
                            handler.sendEmptyMessage(37137);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Starts as "" and is replaced only by non-empty server text, so obj of the
                    // failure message is never null.
                    String errorMsg = "";
                    if (!TextUtils.isEmpty(out.optString("errorMsg"))) {
                        errorMsg = out.optString("errorMsg");
                    }
                    switch (chargeType) {
                        case 1:
                            // The server-side failure reuses code 37410, but here obj is the error
                            // text, while the empty-reply and parse-error paths leave obj null.
                            handler.sendMessage(handler.obtainMessage(37410, errorMsg));
                            break;
                        case 2:
                            handler.sendMessage(handler.obtainMessage(37410, errorMsg));
                            break;
                        case 3:
                            handler.sendMessage(handler.obtainMessage(37410, errorMsg));
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not JSON is reported like an empty reply, as 37410 without text;
                // this range check admits the same values as the switches above.
                if (chargeType >= 1 && chargeType <= 3) {
                    handler.sendEmptyMessage(37410);
                }
            }
        }
    }

}
