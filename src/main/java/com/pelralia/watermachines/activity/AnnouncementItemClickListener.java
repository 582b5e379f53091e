/*
 * Opens the details screen for a tapped announcement and passes that item's url as the "url"
 * extra. The tapped position indexes activity.announcements directly, so that list must be in the
 * same order as the rows shown.
 */
package com.pelralia.watermachines.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AnnouncementItemClickListener implements AdapterView.OnItemClickListener {

    final AnnouncementActivity activity;

    AnnouncementItemClickListener(AnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, AnnouncementDetailsActivity.class);
        intent.putExtra("url", activity.announcements.get(position).url);
        activity.startActivity(intent);
    }

}
