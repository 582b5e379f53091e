/*
 * Hides the details activity's progress bar when run, using GONE so the bar also gives up its
 * layout space.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

class CompanyStateDetailsHideRunnable implements Runnable {
    final CompanyStateDetailsActivity activity;
    CompanyStateDetailsHideRunnable(CompanyStateDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
    }
}
