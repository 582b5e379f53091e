/*
 * Applies results posted to its message queue by MainActivity's other work to the UI, on the
 * looper of the thread that creates it. Messages are dispatched on msg.what: 8466 carries a JSON
 * string of counts, 8465 reports a network error and 8467 carries text to toast. 12561 and 12563
 * both call activity.checkUpdate. The first three cases close progressHud first when it is
 * showing.
 */
package com.pelralia.watermachines.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class MainActivityHandler extends Handler {
    
    final MainActivity activity;
    
    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // result starts empty so every case has a defined value before any of them reads msg.obj.
        String result = "";
        // A what value that matches no case is ignored.
        switch (msg.what) {
            case 8466:
                if(activity.progressHud!=null && activity.progressHud.isShowing()){
                    activity.progressHud.dismiss();
                }
                result = (String)msg.obj;
                // An empty or null payload skips parsing and leaves the four counters unchanged.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // optInt yields 0 for a missing or non-numeric key, so {"total":5} sets
                        // orderCountText to 5 and the other three views to 0.
                        activity.orderCountText.setText(obj.optInt("total")+"");
                        activity.salesCountText.setText(obj.optInt("daycount")+"");
                        activity.incomeText.setText(obj.optInt("weekcount")+"");
                        activity.balanceText.setText(obj.optInt("monthcount")+"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 8465:
                if(activity.progressHud!=null && activity.progressHud.isShowing()){
                    activity.progressHud.dismiss();
                }
                Toast.makeText(activity, "网络请求错误", Toast.LENGTH_SHORT).show();
                break;
            case 8467:
                if(activity.progressHud!=null && activity.progressHud.isShowing()){
                    activity.progressHud.dismiss();
                }
                result = (String)msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
                }
                break;
            case 12561:
                activity.checkUpdate();
                break;
            case 12563:
                activity.checkUpdate();
                break;
        }
    }

}
