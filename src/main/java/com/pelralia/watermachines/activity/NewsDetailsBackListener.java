/*
 * Closes the news details screen when the view it is attached to is clicked, returning to the
 * previous activity.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

class NewsDetailsBackListener implements View.OnClickListener {

    final NewsDetailsActivity activity;

    NewsDetailsBackListener(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
