/*
 * Central handler for errors from network calls. It logs the message of every throwable. For an
 * ApiException whose message is neither null nor empty, it shows that message through T using the
 * application context. Every other exception type is only logged.
 */
package com.pelralia.watermachines.engine.api;

import android.content.Context;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.utils.T;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * 网络请求异常处理类
 *
 */

public class ExceptionHandler {

    public static void handleException(Throwable e) {
        Context context = MyApplication.getAppContext();
        LogUtils.e(e.getMessage());
        if (e instanceof ApiException) {
            // TextUtils.isEmpty covers both null and "" messages.
            if (!TextUtils.isEmpty(e.getMessage())) {
                T.show(context, e.getMessage());
            }
        }
        if (e instanceof HttpException) {
            //HTTP错误
        }
        if (e instanceof SocketTimeoutException) {
            //连接超时
        }
        if (e instanceof ConnectException) {
            //连接错误
        }
    }
}
