/*
 * Completes a password change request sent by ChangePasswordClickListener. The body is parsed with
 * Gson into BasePostBean, and the change counts as accepted only when the success field equals the
 * string "true". In that case the new password is saved under password2, LoginActivity is launched
 * with CLEAR_TOP and the logout extra, and the password screen returns RESULT_OK and finishes. A
 * null bean, any other success value or an HTTP failure shows the failure toast.
 */
package com.pelralia.watermachines.activity;

import android.content.Intent;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.BasePostBean;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ChangePasswordCallback extends RequestCallBack<String> {
    
    final ChangePasswordClickListener owner;
    /**
     * The new password is kept in plain text so it can be stored locally once the server confirms;
     * the request itself carried only its MD5.
     */
    final String newPassword;
    
    ChangePasswordCallback(ChangePasswordClickListener owner, String newPassword) {
        this.owner = owner;
        this.newPassword = newPassword;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.password_updated_fail), Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> response) {
        String result = response.result;
        Gson gson = new Gson();
        BasePostBean bean = gson.fromJson(result, BasePostBean.class);
        // success is compared as a string, so a field that is null or "false" falls to the else
        // branch.
        if (bean != null && "true".equals(bean.success)) {
            Toast.makeText(owner.activity, MyApplication.getInstance().getResources().getString(R.string.password_updated), Toast.LENGTH_SHORT).show();
            PrefsUtil.putString2(owner.activity, "password2", newPassword);
            Intent intent = new Intent(owner.activity, LoginActivity.class);
            // CLEAR_TOP clears any activities above an existing LoginActivity in the task instead
            // of stacking another one on top of them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("com.pelralia.watermachines.activity.LoginActivity.CLOSE_ACTIVITY", false);
            intent.putExtra("isLoginOut", true);
            owner.activity.startActivity(intent);
            owner.activity.setResult(ModifiedPasswordActivity.RESULT_OK);
            owner.activity.finish();
        } else {
            Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.password_updated_fail), Toast.LENGTH_SHORT).show();
        }
    }

}
