/*
 * First step of the region picker: fills provinceNames from the provinces list and shows the names
 * in a dialog whose taps go to ServicerStateRegionSelectListener.
 */
package com.pelralia.watermachines.activity;

import android.app.AlertDialog;
import android.view.View;

class ServicerStateRegionListener implements View.OnClickListener {

    final ServicerStateActivity activity;

    ServicerStateRegionListener(ServicerStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Rebuilt on every click so dialog positions match the current provinces list index for
        // index.
        activity.provinceNames = new String[activity.provinces.size()];
        for (int m = 0; m < activity.provinces.size(); m++) {
            activity.provinceNames[m] = activity.provinces.get(m).name;
        }
        new AlertDialog.Builder(activity).setItems(activity.provinceNames,
                new ServicerStateRegionSelectListener(this)).create().show();
    }

}
