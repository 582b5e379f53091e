/*
 * Does the same as RetrofitApiOne but points Retrofit at Config.sandboxUrl and keeps its own
 * static service, client and Cache fields. The constructor builds an OkHttp client with
 * CacheInterceptor, full-body logging, 35-second timeouts and a 20 MB cache, then creates the
 * ApiService with Gson and RxJava2 adapters. getApiService creates it lazily under a class lock on
 * first use and returns the same instance afterwards.
 */
package com.pelralia.watermachines.engine.api;

import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.config.Config;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit全局异步API服务
 */

public class RetrofitApiSandbox {

    /**
     * Written only by the constructor. volatile lets the unlocked null check in getApiService see
     * a fully built service.
     */
    private static volatile ApiService apiService;
    private Retrofit retrofit;
    private static OkHttpClient okHttpClient = null;
    /**
     * Computed at class load from the application context, giving the same cache subdirectory name
     * as RetrofitApiOne.
     */
    private static String cachePath = MyApplication.getAppContext().getCacheDir() + "/okttpcaches";
    private static Cache cache = new Cache(new File(cachePath), 20 * 1024 * 1024);

    /**
     * Each construction replaces okHttpClient and apiService. getApiService limits this to a
     * single construction.
     */
    public RetrofitApiSandbox() {
        okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new CacheInterceptor())
                .readTimeout(35L, TimeUnit.SECONDS)
                .connectTimeout(35L, TimeUnit.SECONDS)
                .writeTimeout(35L, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BODY))
                .retryOnConnectionFailure(true)
                .cache(cache)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(Config.sandboxUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    public static ApiService getApiService() {
        // The first check avoids taking the lock once the service exists, and the second check
        // inside the lock stops two racing threads from both building it.
        if (apiService == null) {
            //双重锁定，保证线程安全。
            synchronized (RetrofitApiSandbox.class) {
                if (apiService == null) {
                    // Called for its side effect of assigning apiService; the instance itself is
                    // not kept.
                    new RetrofitApiSandbox();
                }
            }
        }

        return apiService;
    }
}
