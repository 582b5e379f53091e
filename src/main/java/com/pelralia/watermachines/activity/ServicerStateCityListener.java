/*
 * Second step of the region picker: records the tapped city and opens the district picker for it.
 */
package com.pelralia.watermachines.activity;

import android.content.DialogInterface;

class ServicerStateCityListener implements DialogInterface.OnClickListener {

    final ServicerStateActivity activity;

    ServicerStateCityListener(ServicerStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes filteredCities, so that list must be in the order the city dialog
        // displayed.
        activity.city = activity.filteredCities.get(which).name;
        activity.showDistrictPicker(activity.filteredCities.get(which));
    }

}
