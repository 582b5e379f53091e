/*
 * Final step of the region picker: stores the chosen district, shows the full path in locationView
 * and queries service stations for that area.
 */
package com.pelralia.watermachines.activity;

import android.content.DialogInterface;

class ServicerStateAreaListener implements DialogInterface.OnClickListener {

    final ServicerStateActivity activity;

    ServicerStateAreaListener(ServicerStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.district = activity.districtNames[which];
        StringBuilder sb = new StringBuilder();
        // For example, with province P, city C and district D chosen, the label reads P/C/D.
        sb.append(activity.province).append("/").append(activity.city)
                .append("/").append(activity.districtNames[which]);
        activity.locationView.setText(sb.toString());
        activity.queryServicers(activity.province, activity.city, activity.district, "");
    }

}
