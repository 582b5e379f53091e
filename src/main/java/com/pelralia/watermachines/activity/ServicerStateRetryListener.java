/*
 * Calls dismissSearchDialog on the activity when clicked, with no further action of its own.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

class ServicerStateRetryListener implements View.OnClickListener {

    final ServicerStateActivity activity;

    ServicerStateRetryListener(ServicerStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissSearchDialog();
    }

}
