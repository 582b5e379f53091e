/*
 * Rewrites each network response so its Cache-Control header copies the directives of the request
 * that produced it. OkHttp's disk cache then stores responses as each call asks while a connection
 * exists. isNetworkAvailable checks the active network through the system ConnectivityManager.
 * intercept always proceeds first and only then checks connectivity; with no network it passes the
 * server response through unchanged.
 */
package com.pelralia.watermachines.engine.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelralia.watermachines.activity.MyApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Okhttp缓存拦截器，用于指定网络请求缓存取策略
 */

public class CacheInterceptor implements Interceptor {

    /**
     * 判断网络是否连接
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        return null != info && info.isConnected();
    }

    /**
     * 根据当前网络情况动态指定缓存策略
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Read before proceeding so the copied value is the caller's request directives, not
        // anything the server sent.
        String requestCacheControl = request.cacheControl().toString();
        Response originalResponse = chain.proceed(request);
        if (isNetworkAvailable()) {
            return originalResponse.newBuilder()
                    .header("Cache-Control", requestCacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {
            return originalResponse;
        }
    }
}
