/*
 * Validates the two password fields and, when they pass, posts the username and the MD5 of the new
 * password to the user change endpoint. The plain password goes to ResetPasswordCallback so it can
 * be stored after success.
 */
package com.pelralia.watermachines.activity;

import android.view.View;
import android.widget.Toast;

import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.utils.Md5Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

class ResetPasswordSubmitListener implements View.OnClickListener {

    final ResetPasswordActivity activity;

    ResetPasswordSubmitListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String password = activity.newPasswordInput.getText().toString();
        String confirm = activity.confirmPasswordInput.getText().toString();
        // The match is checked first; only matching entries reach the length checks.
        if (!password.equals(confirm)) {
            Toast.makeText(activity, "两次密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // Accepted lengths are 6 to 12 inclusive: 5 characters is too short, 12 passes and 13 is
        // too long.
        if (confirm.length() > 12) {
            Toast.makeText(activity, "密码长度不能大于12", Toast.LENGTH_SHORT).show();
        } else if (confirm.length() < 6) {
            Toast.makeText(activity, "密码长度不能小于6", Toast.LENGTH_SHORT).show();
        } else {
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("accessKey", ApiConfig.ACCESS_KEY);
            params.addBodyParameter("username", activity.username);
            params.addBodyParameter("newpassword", Md5Util.md5(confirm));
            String url = ApiConfig.USER_URL + "/" + "change";
            // The request is asynchronous; this click handler returns before any reply, and the
            // callback finishes the screens on success.
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new ResetPasswordCallback(this, confirm));
        }
    }

}
