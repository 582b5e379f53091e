/*
 * Binds service station records to list rows inflated from the layout given as resId, writing
 * name, person, phone and address into four text views.
 */
package com.pelralia.watermachines.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.base.BaseListAdapter;
import com.pelralia.watermachines.base.ViewHolder;
import com.pelralia.watermachines.bean.ServicerStateBean.ServicerState;

import java.util.List;

class ServicerStateAdapter extends BaseListAdapter<ServicerState> {

    final ServicerStateActivity activity;

    ServicerStateAdapter(ServicerStateActivity activity, Context context, List<ServicerState> dataList, int resId) {
        super(context, dataList, resId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, ServicerState servicer) {
        // All four views are found by id in the row, so the layout passed as resId must contain
        // each of these ids.
        TextView nameView = (TextView) holder.findView(R.id.servicerstate_item_name);
        TextView personnelView = (TextView) holder.findView(R.id.servicerstate_item_manager);
        TextView phoneView = (TextView) holder.findView(R.id.servicerstate_item_tel);
        TextView addressView = (TextView) holder.findView(R.id.servicerstate_item_address);
        // TextUtils.isEmpty treats null as empty, so a missing field shows as blank text instead
        // of passing null to setText.
        nameView.setText(TextUtils.isEmpty(servicer.name) ? "" : servicer.name);
        personnelView.setText(TextUtils.isEmpty(servicer.person) ? "" : servicer.person);
        phoneView.setText(TextUtils.isEmpty(servicer.phone) ? "" : servicer.phone);
        addressView.setText(TextUtils.isEmpty(servicer.address) ? "" : servicer.address);
    }

}
