/*
 * Handles a service station query reply. On success it shows or hides the empty view by list size
 * and installs a new ServicerStateListAdapter with the returned stations; a network failure shows
 * a toast, and a reply whose success is false changes nothing.
 */
package com.pelralia.watermachines.activity;

import android.view.View;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.ServicerStateBean;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ServicerStateCallback extends RequestCallBack<String> {

    final ServicerStateActivity activity;

    ServicerStateCallback(ServicerStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        String json = arg0.result;
        Gson gson = new Gson();
        ServicerStateBean bean = gson.fromJson(json, ServicerStateBean.class);
        if (bean.success) {
            // bean.list must be non-null whenever success is true, or size() throws.
            if (bean.list.size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
            }
            // A fresh adapter per reply replaces the shown list wholesale instead of merging with
            // the previous results.
            activity.adapter = new ServicerStateListAdapter(ServicerStateCallback.this, activity, bean.list, R.layout.servicerstate_item);
            activity.servicerList.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
        }
    }

}
