/*
 * Fetches a work-order count for the stored username with a GET to Config.baseUrl plus
 * api/customer/workorder/count, passing the access key and username as query parameters.
 * requestType selects which Handler codes are used, and only type 1 has any. For type 1, 8465 is
 * sent when get throws and 8466 with the raw reply string on success true. Otherwise 8467 is sent,
 * carrying errorMsg or an empty string when the body parsed. For any other requestType the request
 * is still made, but nothing reaches the Handler.
 */
package com.pelralia.watermachines.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.SPUtils;
import com.pelralia.watermachines.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerWorkOrderCountTask extends AbstractHttpTask {

    private Context context;
    private Handler handler;
    private int requestType;

    public CustomerWorkOrderCountTask(Context context, Handler handler, int requestType) {
        this.handler = handler;
        this.requestType = requestType;
        this.context = context;
    }

    private void requestCount() {
        // appendQueryParameter URL-encodes each key and value, so a username with spaces or
        // non-ASCII letters reaches the server intact; a space, for example, becomes %20.
        Uri.Builder builder = Uri.parse(Config.baseUrl + "api/customer/workorder/count").buildUpon();
        builder.appendQueryParameter("accessKey", Config.accessKey);
        builder.appendQueryParameter("username", SPUtils.getString(context, "username", ""));
        String url = builder.build().toString();
        String result = "";
        try {
            result = get(url);
        } catch (Exception e) {
            switch (requestType) {
                case 1:
                    handler.sendEmptyMessage(8465);
                    break;
                default:
                    break;
            }
            return;
        }
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.optBoolean("success");
                if (success) {
                    switch (requestType) {
                        case 1:
                            // The message object is the whole reply text, not a parsed field, so
                            // any value the receiver needs must be read from that JSON string.
                            handler.sendMessage(handler.obtainMessage(8466, result));
                            break;
                        default:
                            break;
                    }
                } else {
                    String msg = "";
                    if (!TextUtils.isEmpty(jsonObject.optString("errorMsg")))
                        msg = jsonObject.optString("errorMsg");
                    switch (requestType) {
                        case 1:
                            handler.sendMessage(handler.obtainMessage(8467, msg));
                            break;
                        default:
                            break;
                    }
                }

            } catch (JSONException e) {
                // A body that is not JSON sends the failure code without an object for type 1.
                e.printStackTrace();
                if (requestType == 1)
                    handler.sendEmptyMessage(8467);
            }
        } else {
            switch (requestType) {
                case 1:
                    handler.sendEmptyMessage(8467);
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void run() {
        requestCount();
    }
}
