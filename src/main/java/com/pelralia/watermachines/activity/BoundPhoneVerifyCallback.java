/*
 * Handles the phone verification reply. If the body's success field is the string true,
 * ResetPasswordActivity opens with the activity's username. Any other value shows the server's
 * errorMsg.
 */
package com.pelralia.watermachines.activity;

import android.content.Intent;
import android.widget.Toast;

import com.pelralia.watermachines.bean.BasePostBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class BoundPhoneVerifyCallback extends RequestCallBack<String> {
    final BoundPhoneActivity activity;
    BoundPhoneVerifyCallback(BoundPhoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        String json = arg0.result;
        Gson gson = new Gson();
        BasePostBean bpb = gson.fromJson(json, BasePostBean.class);
        // success is compared as text, so only the exact lowercase string true counts as success.
        if(bpb.success.equals("true")){
            Intent intent = new Intent(activity, ResetPasswordActivity.class);
            intent.putExtra("username", activity.username);
            activity.startActivity(intent);
        }else{
            Toast.makeText(activity, bpb.errorMsg, Toast.LENGTH_SHORT).show();
        }

    }
}
