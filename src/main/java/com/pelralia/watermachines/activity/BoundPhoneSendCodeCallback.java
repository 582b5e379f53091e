/*
 * Handles the reply to a verification-code request by starting the countdown on activity.handler
 * at once. The countdown is stopped again if the request fails, the reply reports no success, or
 * the body is not valid JSON. Every stop removes pending ticks before sending 2, so no delayed
 * tick restarts the countdown after the reset.
 */
package com.pelralia.watermachines.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送验证码返回
 */
class BoundPhoneSendCodeCallback extends RequestCallBack<String>{
    final BoundPhoneActivity activity;
    BoundPhoneSendCodeCallback(BoundPhoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(activity, R.string.resend_failed, Toast.LENGTH_SHORT).show();
        //若后台异常，直接将resendText设置为可用
        activity.handler.removeMessages(1);
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        //开始倒计时
        activity.handler.removeMessages(1);
        // Pending ticks are cleared just above so only one tick chain runs. Otherwise a second
        // request during a countdown would leave two chains, each decrementing countdown every
        // second.
        activity.handler.sendEmptyMessage(1);
        try {
            JSONObject object = new JSONObject(arg0.result);
            //若返回success
            boolean success = object.optBoolean("success");
            // optBoolean gives false when success is missing or not a boolean, so such replies
            // take the failure branch.
            if (success) {
                Toast.makeText(activity, R.string.resend_success, Toast.LENGTH_SHORT).show();
            }else{
                
                // A missing or empty errorMsg shows no toast, but the countdown still resets
                // below.
                if(!TextUtils.isEmpty(object.optString("errorMsg"))){
                    Toast.makeText(activity, object.optString("errorMsg"), Toast.LENGTH_SHORT).show();
                }
                activity.handler.removeMessages(1);
                activity.handler.sendEmptyMessage(2);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.errorMsg, Toast.LENGTH_SHORT).show();
            //若解析失败，直接将resendText设置为可用
            activity.handler.removeMessages(1);
            activity.handler.sendEmptyMessage(2);
        }
    }

}
