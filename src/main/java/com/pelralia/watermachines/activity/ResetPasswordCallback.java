/*
 * Handles the server reply to a password change. On success it saves the new password locally,
 * closes the two screens of the recovery flow and finishes the reset screen; otherwise it toasts
 * the server's errorMsg, or a network error when the request fails.
 */
package com.pelralia.watermachines.activity;

import android.widget.Toast;

import com.pelralia.watermachines.bean.BasePostBean;
import com.pelralia.watermachines.utils.Md5Util;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ResetPasswordCallback extends RequestCallBack<String> {

    final ResetPasswordSubmitListener parent;

    /**
     * Kept as plain text so both the raw value and its MD5 hash can be saved once the change
     * succeeds.
     */
    final String newPassword;

    ResetPasswordCallback(ResetPasswordSubmitListener parent, String newPassword) {
        this.parent = parent;
        this.newPassword = newPassword;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(parent.activity, "网络错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        String json = arg0.result;
        Gson gson = new Gson();
        BasePostBean bean = gson.fromJson(json, BasePostBean.class);
        // success is compared as the string "true"; any other value shows errorMsg instead.
        if (bean.success.equals("true")) {
            Toast.makeText(parent.activity, "密码重置成功", Toast.LENGTH_SHORT).show();
            PrefsUtil.putString2(parent.activity, "password2", newPassword);
            PrefsUtil.putString2(parent.activity, "password", Md5Util.md5(newPassword));
            // Both static instances are used without null checks, so those two screens must have
            // been opened and recorded before this reply arrives.
            ForgetPasswordActivity.instance.finish();// 结束忘记密码界面
            BoundPhoneActivity.instance.finish();// 结束绑定手机界面
            parent.activity.finish();
        } else {
            Toast.makeText(parent.activity, bean.errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

}
