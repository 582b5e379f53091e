/*
 * Loads the company-state list. When the reply's msg equals a fixed success text, Gson maps it to
 * YimaoDongTaiBean, its articlelist becomes the activity's dynamics, and a new CompanyStateAdapter
 * is set on the list view.
 */
package com.pelralia.watermachines.activity;

import android.view.View;
import android.widget.Toast;

import com.pelralia.watermachines.bean.YimaoDongTaiBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司动态------回调
 */

class CompanyStateListCallback extends RequestCallBack<String> {
    final CompanyStateActivity activity;
    CompanyStateListCallback(CompanyStateActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        try {
            JSONObject object = new JSONObject(arg0.result);
            // Success is judged by the exact text of msg, not by a boolean. Any other msg is shown
            // as a toast, and a missing msg is read as an empty string.
            if (object.optString("msg").equals("查询成功")) {
                Gson gson = new Gson();

                YimaoDongTaiBean dongTaiBean = gson.fromJson(arg0.result, YimaoDongTaiBean.class);

                // dynamics must be assigned before the adapter is set, because the adapter reads
                // its count and titles from activity.dynamics.
                activity.dynamics = dongTaiBean.articlelist;
                activity.listView.setAdapter(new CompanyStateAdapter(activity));
            } else {
                Toast.makeText(activity, object.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
        Toast.makeText(activity, "解析失败", Toast.LENGTH_SHORT).show();
        } finally {
            // The progress bar is hidden on every path through onSuccess, including the toast and
            // parse-error paths.
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
