/*
 * When notified, switches the service list pager to the page at index 2 and toasts the rfsh_sus
 * string taken from the application's resources.
 */
package com.pelralia.watermachines.activity;

import android.widget.Toast;

import com.pelralia.watermachines.R;

class ServiceListTabCallback implements ServiceListTabListener {

    final ServiceListActivity activity;

    ServiceListTabCallback(ServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected() {
        activity.viewPager.setCurrentItem(2);
        Toast.makeText(activity, MyApplication.getInstance().getResources().getString(R.string.rfsh_sus), Toast.LENGTH_SHORT).show();
    }

}
