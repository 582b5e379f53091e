/*
 * Receives the user's profile for MainActivity. A reply whose success flag is true is decoded with
 * Gson into PeopleDetailsBean, stored in activity.peopleDetails and shown through showProfile. A
 * false flag toasts the server's errorMsg, a body that is not JSON toasts a parse-failure message
 * and an HTTP failure toasts a connection message. None of these other paths changes
 * peopleDetails.
 */
package com.pelralia.watermachines.activity;

import android.widget.Toast;

import com.pelralia.watermachines.bean.PeopleDetailsBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PeopleDetailsCallback extends RequestCallBack<String> {
    
    final MainActivity activity;
    
    PeopleDetailsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(activity, "网络连接失败,请重新登录", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> response) {
        String result = response.result;
        System.out.println(result);
        try {
            JSONObject json = new JSONObject(result);
            boolean success = json.optBoolean("success");
            if (success) {
                Gson gson = new Gson();
                activity.peopleDetails = gson.fromJson(result, PeopleDetailsBean.class);
                activity.showProfile();
            } else {
                // If errorMsg is missing, optString returns an empty string and an empty toast is
                // shown.
                Toast.makeText(activity, json.optString("errorMsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "数据解析失败,请重新登录", Toast.LENGTH_SHORT).show();
        } 
    }

}
