/*
 * Drives the resend-code countdown with two message codes. Code 1 is a tick: it shows the
 * remaining seconds, disables the resend text, decrements activity.countdown and schedules the
 * next tick a second later. Code 2 resets countdown to 60 and makes the resend text clickable
 * again.
 */
package com.pelralia.watermachines.activity;

import android.os.Handler;
import android.os.Message;

import com.pelralia.watermachines.R;

/**
 * 倒计时的handler
 */
class BoundPhoneCountdownHandler extends Handler{
    final BoundPhoneActivity activity;
    BoundPhoneCountdownHandler(BoundPhoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                //若倒数结束，即发送2来结束倒计时
                if(activity.countdown == 0){
                    activity.handler.sendEmptyMessage(2);
                    break;
                }else{
                    activity.resendText.setText(String.format(activity.getResources().getString(R.string.count_down), activity.countdown));
                    activity.handler.sendEmptyMessageDelayed(1, 1000);
                    //进入倒计时状态后不可点击获取验证码
                    activity.resendText.setClickable(false);
                    activity.resendText.setTextColor(activity.getResources().getColor(R.color.color_6C6C6C));
                    activity.countdown--;
                    break;
                }
            //表示倒计时停止，恢复状态
            case 2:
                activity.countdown = 60;
                activity.resendText.setClickable(true);
                activity.resendText.setTextColor(activity.getResources().getColor(R.color.color_6C6C6C));
                activity.resendText.setText(R.string.resend_text);
                break;
        }
    }
}
