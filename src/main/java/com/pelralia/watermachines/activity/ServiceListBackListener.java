/*
 * Leaves the service list with RESULT_CANCELED but still returns the activity's completeText under
 * the "complete" extra, so the caller can read it from the result intent even on cancel.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ServiceListBackListener implements View.OnClickListener {

    final ServiceListActivity activity;

    ServiceListBackListener(ServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent fromIntent = new Intent();
        fromIntent.putExtra("complete", activity.completeText);
        activity.setResult(Activity.RESULT_CANCELED, fromIntent);
        activity.finish();
    }

}
