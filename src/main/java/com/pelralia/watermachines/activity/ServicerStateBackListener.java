/*
 * Finishes the service station screen when the attached view is clicked.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

class ServicerStateBackListener implements View.OnClickListener {

    final ServicerStateActivity activity;

    ServicerStateBackListener(ServicerStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
