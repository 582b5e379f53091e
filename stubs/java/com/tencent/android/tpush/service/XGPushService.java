// Stand-in for Tencent XG push (com.tencent.android.tpush.service): the push service the app starts. There is
// no push server here, so the service holds no connection; messages reach the app as broadcasts (see XGPushBaseReceiver).
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
