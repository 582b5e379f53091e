/*
 * Applies a service-point search reply. When the ServicerStateBean parsed by Gson reports success,
 * the cancel view is shown only for an empty result. The result list then becomes both the
 * activity's servicerStates and the data of a new ServicerStateSearchAdapter on searchResultList.
 * A reply with success false changes nothing, and a transport failure shows the connect_fail
 * toast.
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

/**
 * 区域网点查询请求回调
 */
class ServicerStateSearchCallback extends RequestCallBack<String> {
    final ServicerStateSearchWatcher owner;
    ServicerStateSearchCallback(ServicerStateSearchWatcher owner){
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        Gson gson = new Gson();
        ServicerStateBean services = gson.fromJson(arg0.result, ServicerStateBean.class);
        if (services.success) {
            // An empty list shows searchCancelView and a non-empty one hides it, so its visibility
            // follows the latest successful search.
            if(services.list.size() == 0){
                owner.activity.searchCancelView.setVisibility(View.VISIBLE);
            }else {
                owner.activity.searchCancelView.setVisibility(View.GONE);
            }
            // servicerStates is services.list itself, the same list the adapter shows, so
            // click positions match rows.
            owner.activity.servicerStates = services.list;
            owner.activity.regionAdapter = new ServicerStateSearchAdapter(this, owner.activity, services.list,R.layout.servicer_state_item);
            owner.activity.searchResultList.setAdapter(owner.activity.regionAdapter);
            owner.activity.regionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(owner.activity, R.string.connect_fail, Toast.LENGTH_SHORT).show();
    }
}
