// Stand-in for Tencent XG push (com.tencent.android.tpush): the receiver an app extends. It turns a broadcast into
// the callbacks: action PUSH_MESSAGE (extras "title", "content", "custom_content") into onTextMessage; action
// FEEDBACK with extra "operation" (register, unregister, setTag, deleteTag, clicked, showed), "errorCode" and
// "tagName" into the other callbacks. XGPushManager sends the register/unregister feedback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            String operation = intent.getStringExtra("operation");
            int errorCode = intent.getIntExtra("errorCode", 0);
            if ("register".equals(operation)) {
                // The result objects are built with no data from the intent, while the SDK fills
                // them with details such as the token and account.
                onRegisterResult(context, errorCode, new XGPushRegisterResult());
            } else if ("unregister".equals(operation)) {
                onUnregisterResult(context, errorCode);
            } else if ("setTag".equals(operation)) {
                onSetTagResult(context, errorCode, intent.getStringExtra("tagName"));
            } else if ("deleteTag".equals(operation)) {
                onDeleteTagResult(context, errorCode, intent.getStringExtra("tagName"));
            } else if ("clicked".equals(operation)) {
                onNotifactionClickedResult(context, new XGPushClickedResult());
            } else if ("showed".equals(operation)) {
                onNotifactionShowedResult(context, new XGPushShowedResult());
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
