/*
 * Adapter for service-point search results; it shows each entry's name in the row's
 * servicer_state_item text view.
 */
package com.pelralia.watermachines.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.base.BaseListAdapter;
import com.pelralia.watermachines.base.ViewHolder;
import com.pelralia.watermachines.bean.ServicerStateBean;

import java.util.List;

class ServicerStateSearchAdapter extends BaseListAdapter<ServicerStateBean.ServicerState> {
    final ServicerStateSearchCallback callback;
    ServicerStateSearchAdapter(ServicerStateSearchCallback callback, Context context, List<ServicerStateBean.ServicerState> list, int resId) {
        super(context, list, resId);
        this.callback = callback;
    }

    @Override
    public void convert(ViewHolder holder, ServicerStateBean.ServicerState item) {
        TextView servicerName = (TextView) holder.findView(R.id.servicer_state_item);
        // A null or empty name writes an empty string, so setText always runs and the row cannot
        // keep text from an earlier item.
        servicerName.setText(!TextUtils.isEmpty(item.name) ? item.name : "");
    }
}
