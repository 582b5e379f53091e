/*
 * Runs a service station name search after each change to the watched text. It sends a GET to
 * SERVICER_QUERY_URL with empty province, city and region and the current text as name, and hands
 * the reply to ServicerStateSearchCallback.
 */
package com.pelralia.watermachines.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import com.pelralia.watermachines.api.ApiConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

class ServicerStateSearchWatcher implements TextWatcher {

    final ServicerStateActivity activity;

    ServicerStateSearchWatcher(ServicerStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit sends its own request, so typing "abc" sends three queries whose replies may
        // arrive in any order.
        Log.d("ServicerStateActivity", "服务站模糊查询输入框内容：" + s.toString());
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 sends every request to the network instead of reusing a cached reply
        // for the same text.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessKey", ApiConfig.ACCESS_KEY);
        params.addQueryStringParameter("province", "");
        params.addQueryStringParameter("city", "");
        params.addQueryStringParameter("region", "");
        // Clearing the field sends an empty name.
        String name = TextUtils.isEmpty(s.toString()) ? "" : s.toString();
        params.addQueryStringParameter("name", name);
        httpUtils.send(HttpRequest.HttpMethod.GET, ApiConfig.SERVICER_QUERY_URL,
                params, new ServicerStateSearchCallback(ServicerStateSearchWatcher.this));
    }

}
