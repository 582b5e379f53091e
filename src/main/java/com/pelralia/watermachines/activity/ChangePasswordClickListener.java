/*
 * Validates the three password fields of ModifiedPasswordActivity. If they pass, it posts the
 * change to ApiConfig.MODIFY_PASSWORD_URL with xUtils HttpUtils and hands the reply to
 * ChangePasswordCallback. The confirmation text is written into activity.pendingPassword before
 * any check runs. The old and new passwords are both sent as MD5 hashes, together with the access
 * key and the stored username.
 */
package com.pelralia.watermachines.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelralia.watermachines.config.ApiConfig;
import com.pelralia.watermachines.utils.Md5Util;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

class ChangePasswordClickListener implements View.OnClickListener {
    
    final ModifiedPasswordActivity activity;
    
    ChangePasswordClickListener(ModifiedPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        //点击完成时，将输入的信息转化为字符串
        final String oldPassword = activity.oldPasswordInput.getText().toString();
        final String newPassword = activity.newPasswordInput.getText().toString();
        // pendingPassword is set on every tap, even when validation later fails.
        activity.pendingPassword = activity.confirmPasswordInput.getText().toString();
        // All three fields must be non-empty; otherwise the blank-field toast in the else branch
        // is shown and nothing is sent.
        if (!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(activity.pendingPassword) && !TextUtils.isEmpty(oldPassword)) {	
            if (!newPassword.equals(activity.pendingPassword)) {
                Toast.makeText(activity, "两次密码不一致", Toast.LENGTH_SHORT).show();
            } else if (newPassword.length() < 6) {
                Toast.makeText(activity, "密码不能少于6位", Toast.LENGTH_SHORT).show();
            } else if (newPassword.length() > 12) {
                Toast.makeText(activity, "密码不能大于12位", Toast.LENGTH_SHORT).show();
            } else {
                HttpUtils utils = new HttpUtils();
                String url = ApiConfig.MODIFY_PASSWORD_URL;
                RequestParams params = new RequestParams();
                params.addBodyParameter("accessKey", ApiConfig.ACCESS_KEY);
                // The username comes from preferences, with an empty string if none is stored.
                params.addBodyParameter("username", PrefsUtil.getString2(activity, "username", ""));
                params.addBodyParameter("oldpassword", Md5Util.md5(oldPassword));
                params.addBodyParameter("newpassword", Md5Util.md5(newPassword));
                // The plain new password goes to the callback so it can be saved after the server
                // accepts the change.
                utils.send(HttpMethod.POST, url, params, new ChangePasswordCallback(this, newPassword));
            }
        } else {
            Toast.makeText(activity, "请不要留空白", Toast.LENGTH_SHORT).show();
        }
    }

}
