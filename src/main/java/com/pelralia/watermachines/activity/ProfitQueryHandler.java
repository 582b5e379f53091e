/*
 * Turns message codes posted to it into UI updates on the profit query screen. Codes 4369 to 4375
 * first close the loading dialog if it is showing, then either show a network error (4369), pass a
 * non-empty result string to showStatistics and log it as day, month or year data (4370, 4372,
 * 4374), or toast the string (4371, 4373, 4375). Codes 8465 to 8467 leave the dialog alone.
 */
package com.pelralia.watermachines.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built with the no-argument Handler constructor, so messages run on the looper of the thread that
 * creates it; the toasts and dialog calls need that to be the main thread.
 */
class ProfitQueryHandler extends Handler {

    final ProfitQueryActivity activity;

    ProfitQueryHandler(ProfitQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4369:
                // The null and isShowing checks let each branch run whether or not the dialog was
                // created or is still open.
                if (activity.loadingHud != null && activity.loadingHud.isShowing()) {
                    activity.loadingHud.dismiss();
                }
                Toast.makeText(activity, "网络请求错误", Toast.LENGTH_SHORT).show();
                break;

            case 4370:
                if (activity.loadingHud != null && activity.loadingHud.isShowing()) {
                    activity.loadingHud.dismiss();
                }
                // msg.obj must be a String or null: null or empty skips the update, and any other
                // type throws ClassCastException at the cast.
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    activity.showStatistics((String) msg.obj);
                    Log.d("ProfitQueryActivity", "返回数据_day:"+(String) msg.obj);
                }
                break;

            case 4371:
                if (activity.loadingHud != null && activity.loadingHud.isShowing()) {
                    activity.loadingHud.dismiss();
                }
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }
                break;

            case 4372:
                if (activity.loadingHud != null && activity.loadingHud.isShowing()) {
                    activity.loadingHud.dismiss();
                }
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    activity.showStatistics((String) msg.obj);
                    Log.d("ProfitQueryActivity", "返回数据_month:"+(String) msg.obj);
                }
                break;

            case 4373:
                if (activity.loadingHud != null && activity.loadingHud.isShowing()) {
                    activity.loadingHud.dismiss();
                }
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }
                break;

            case 4374:
                if (activity.loadingHud != null && activity.loadingHud.isShowing()) {
                    activity.loadingHud.dismiss();
                }
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    activity.showStatistics((String) msg.obj);
                    Log.d("ProfitQueryActivity", "返回数据_year:"+(String) msg.obj);
                }
                break;

            case 4375:
                if (activity.loadingHud != null && activity.loadingHud.isShowing()) {
                    activity.loadingHud.dismiss();
                }
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }
                break;

            // Unlike the codes above, these three do not touch loadingHud.
            case 8465:
                Toast.makeText(activity, "网络请求错误", Toast.LENGTH_SHORT).show();
                break;

            case 8466:
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    final String json = (String) msg.obj;
                    try {
                        // Malformed JSON is caught and only its stack trace is printed, so a bad
                        // body does not crash the handler.
                        JSONObject jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 8467:
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

}
