/*
 * Back button handler for the announcement list: a click finishes the activity and closes the
 * screen.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

class AnnouncementBackClickListener implements View.OnClickListener {
    final AnnouncementActivity activity;
    AnnouncementBackClickListener(AnnouncementActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
