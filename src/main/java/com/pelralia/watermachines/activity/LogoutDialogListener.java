/*
 * Logs the user out when the dialog button is pressed. It unregisters push messages, marks
 * LoginActivity for a first-create pass and writes null to both stored password entries. It then
 * opens LoginActivity with isLoginOut set and finishes MainActivity.
 */
package com.pelralia.watermachines.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelralia.watermachines.utils.PrefsUtil;
import com.tencent.android.tpush.XGPushManager;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    
    final MainActivity activity;
    
    LogoutDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XGPushManager.unregisterPush(activity);  //登出后取消注册
        LoginActivity.setFirstCreate(true);
        PrefsUtil.putString2(activity, "password2", null);
        PrefsUtil.putString2(activity, "password", null);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isLoginOut", true);
        activity.startActivity(intent);
        activity.finish();
    }

}
