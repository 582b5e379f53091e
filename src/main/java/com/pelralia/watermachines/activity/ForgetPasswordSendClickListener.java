/*
 * Sends the phone-binding request from the forgot-password screen. The typed number must first
 * pass PhoneUtils.isPhoneNumber. A POST to ApiConfig.serverUrl plus /bind then carries the access
 * key, the username from the launching intent and the phone. The reply goes to
 * ForgetPasswordBindCallback; a rejected number only shows a toast and sends nothing.
 */
package com.pelralia.watermachines.activity;

import android.view.View;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.api.ApiConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 发送
 */
class ForgetPasswordSendClickListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;
    ForgetPasswordSendClickListener(ForgetPasswordActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        final String phone = activity.phoneInput.getText().toString();
        if (com.pelralia.watermachines.utils.PhoneUtils.isPhoneNumber(phone)) {
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();

            params.addBodyParameter("accessKey", ApiConfig.accessKey);
            params.addBodyParameter("username", activity.getIntent().getStringExtra("username"));
            params.addBodyParameter("phone", phone);
            String forgetUrl = ApiConfig.serverUrl + "/bind";
            // The callback receives this listener, to reach the activity, along with the phone
            // that was sent.
            httpUtils.send(HttpRequest.HttpMethod.POST, forgetUrl, params, new ForgetPasswordBindCallback(this, phone));
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.phone_number_error), Toast.LENGTH_SHORT).show();

        }
    }
}
