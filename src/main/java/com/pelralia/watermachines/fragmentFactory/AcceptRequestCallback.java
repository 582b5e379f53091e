/*
 * Handles the HTTP reply for an AcceptFragment's accepted-order list. On success or failure it
 * first hides the fragment's progress bar. When the reply's "success" flag is true, it parses the
 * whole body into the fragment's workIdBean, reports the order count through the fragment's
 * callback, and installs a fresh AcceptAdapter on its list view. A network failure or an
 * unparseable body shows a short toast instead.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.view.View;
import android.widget.Toast;

import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class AcceptRequestCallback extends RequestCallBack<String> {
    final AcceptFragment fragment;

    AcceptRequestCallback(AcceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(fragment.context, "网络连接错误,请重新登录", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSuccess(ResponseInfo<String> data) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        String result = data.result;
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            // optBoolean yields false when the key is missing or is not a boolean, so such replies
            // leave the current list untouched.
            boolean success = object.optBoolean("success");
            if (success) {
                fragment.workIdBean = new Gson().fromJson(result, AllWorkIdBean.class);

                // The count and the new adapter depend on an attached callback; when callback is
                // null the parsed bean is still stored but the list view keeps its old adapter.
                if(fragment.callback !=null){
                    fragment.callback.onResult("显示的已受理:"+fragment.workIdBean.list.size());
                    fragment.adapter = new AcceptAdapter(fragment);
                    fragment.listView.setAdapter(fragment.adapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(fragment.context, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }
}
