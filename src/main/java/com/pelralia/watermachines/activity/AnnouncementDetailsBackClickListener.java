/*
 * Back button handler for the announcement details page: a click finishes the details activity and
 * closes it.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

class AnnouncementDetailsBackClickListener implements View.OnClickListener {
    final AnnouncementDetailsActivity activity;
    AnnouncementDetailsBackClickListener(AnnouncementDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
