/*
 * Handles a province tap: opens the city picker for that province and records its name as the
 * activity's province.
 */
package com.pelralia.watermachines.activity;

import android.content.DialogInterface;

class ServicerStateRegionSelectListener implements DialogInterface.OnClickListener {

    final ServicerStateRegionListener listener;

    ServicerStateRegionSelectListener(ServicerStateRegionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes provinces directly, matching the order provinceNames was built in.
        listener.activity.showCityPicker(listener.activity.provinces.get(which));
        listener.activity.province = listener.activity.provinces.get(which).name;
    }

}
