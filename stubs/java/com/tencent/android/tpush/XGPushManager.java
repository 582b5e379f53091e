// Stand-in for Tencent XG push (com.tencent.android.tpush): registers and unregisters the device (with an
// account) for push. There is no push server: the device token is made once and kept in the app's preferences,
// registration answers the callback on the main thread, and both operations send the FEEDBACK broadcast
// that XGPushBaseReceiver turns into onRegisterResult / onUnregisterResult.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    private static final String PREFS = "xg_push";

    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("token", token).putString("account", account).apply();
        final String registeredToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(registeredToken, 0);
                sendFeedback(app, "register");
            }
        });
    }

    public static void unregisterPush(Context context) {
        Context app = context.getApplicationContext();
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("account").apply();
        sendFeedback(app, "unregister");
    }

    private static void sendFeedback(Context context, String operation) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra("operation", operation);
        intent.putExtra("errorCode", 0);
        context.sendBroadcast(intent);
    }
}
