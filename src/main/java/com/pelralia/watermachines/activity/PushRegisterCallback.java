/*
 * Receives the push registration result and logs it. It sets the static
 * LoginActivity.sLoggedInFlag to true on success, or to false on failure, where the error code and
 * message are also logged.
 */
package com.pelralia.watermachines.activity;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

//TPUSH注册结果的回调
class PushRegisterCallback implements XGIOperateCallback {
    final LoginActivity activity;
    

    PushRegisterCallback(LoginActivity activity){
        this.activity = activity;
    }
    //若push注册失败,调用该方法
    @Override
    public void onFail(Object arg0, int arg1, String arg2) {
        Log.d("LoginActivity", "TPUSH注册失败" + arg1 + "---------" + arg2);
        LoginActivity.sLoggedInFlag = false;
    }
    
    //若push注册成功,调用该方法
    @Override
    public void onSuccess(Object arg0, int arg1) {
        Log.d("LoginActivity", "TPUSH注册成功");
        LoginActivity.sLoggedInFlag = true;
    }
}
