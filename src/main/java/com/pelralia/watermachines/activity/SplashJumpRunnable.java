/*
 * Leaves the splash screen for MainActivity, forwarding the activity's pushFromNotification flag
 * as pushTag along with its receiveTime.
 */
package com.pelralia.watermachines.activity;

import android.content.Intent;

/**
 * 启动延时Runnable
 */
class SplashJumpRunnable implements Runnable {
    final SplashActivity activity;
    SplashJumpRunnable(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent=new Intent(activity, MainActivity.class);
        //将推送标识传递到MainActivity
        intent.putExtra("pushTag", activity.pushFromNotification);
        intent.putExtra("receiveTime", activity.receiveTime);
        activity.startActivity(intent);
        // Finishing the splash activity removes it from the back stack, so Back from MainActivity
        // does not return to it.
        activity.finish();
    }
}
