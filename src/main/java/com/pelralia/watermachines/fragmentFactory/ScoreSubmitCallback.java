/*
 * Handles the server reply to a score submission started by ScoreSubmitListener, and reaches the
 * DoingFragment through parent.fragment.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.widget.Toast;

import com.pelralia.watermachines.bean.LoginBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ScoreSubmitCallback extends RequestCallBack<String> {
    final ScoreSubmitListener parent;

    ScoreSubmitCallback(ScoreSubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Toast.makeText(parent.fragment.context, "网络访问异常" + s.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> data) {
        String result = data.result;


        // Success requires the bean's success field to equal the string "true"; a null bean or any
        // other value shows the failure toast.
        LoginBean bean = new Gson().fromJson(result, LoginBean.class);
        if(bean != null && "true".equals(bean.success)){
            Toast.makeText(parent.fragment.context, "完成服务成功", Toast.LENGTH_SHORT).show();
            // selectedPosition must still be the full-list index stored when the row was picked.
            // For example, with 2 the third order is removed and the later ones shift down one
            // place.
            parent.fragment.workIdBean.list.remove(parent.fragment.selectedPosition);
            parent.fragment.filterTask.notifyDataSetChanged();
        }else{
            Toast.makeText(parent.fragment.context, "失败", Toast.LENGTH_SHORT).show();
        }

    }
}
