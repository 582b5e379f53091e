/*
 * Calls dismissSearchDialog on the activity when the attached view is clicked and does nothing
 * else.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

class ServicerStateRefreshListener implements View.OnClickListener {

    final ServicerStateActivity activity;

    ServicerStateRefreshListener(ServicerStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissSearchDialog();
    }

}
