/*
 * Handles a tap on a service-point search result. The search dialog is dismissed first, then the
 * tapped entry from the activity's servicerStates is shown.
 */
package com.pelralia.watermachines.activity;

import android.view.View;
import android.widget.AdapterView;

class ServicerStateItemClickListener implements AdapterView.OnItemClickListener {
    final ServicerStateActivity activity;
    ServicerStateItemClickListener(ServicerStateActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //将dialog取消
        activity.dismissSearchDialog();

        // A null entry leaves only the dialog dismissal done.
        if(activity.servicerStates.get(position) != null){
        activity.showServicerState(activity.servicerStates.get(position));
        }
    }
}
