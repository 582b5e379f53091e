/*
 * Handles the reply to the phone-binding request from the forgot-password screen. A success field
 * equal to the string true opens BoundPhoneActivity. Any other value shows errorMsg, and a
 * transport failure shows a string resource as a toast.
 */
package com.pelralia.watermachines.activity;

import android.content.Intent;
import android.widget.Toast;

import com.pelralia.watermachines.bean.BasePostBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ForgetPasswordBindCallback extends RequestCallBack<String> {
    final ForgetPasswordSendClickListener parent;
    /**
     * The phone number checked and sent at click time, kept here so later edits to the input field
     * cannot change what BoundPhoneActivity receives.
     */
    final String phone;
    ForgetPasswordBindCallback(ForgetPasswordSendClickListener parent, String phone){
        this.parent = parent;
        this.phone = phone;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(parent.activity, parent.activity.getResources().getString(2131099708), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
            String json = arg0.result;
            Gson gson = new Gson();

            BasePostBean bpb = gson.fromJson(json, BasePostBean.class);
            if(bpb.success.equals("true")){
            Intent intent = new Intent(parent.activity, BoundPhoneActivity.class);
            intent.putExtra("phone", phone);
                // username is forwarded from the intent that opened ForgetPasswordActivity, the
                // same value the request sent.
                intent.putExtra("username", parent.activity.getIntent().getStringExtra("username"));
            parent.activity.startActivity(intent);
            }else{
            Toast.makeText(parent.activity, bpb.errorMsg, Toast.LENGTH_SHORT).show();
            }
    }
}
