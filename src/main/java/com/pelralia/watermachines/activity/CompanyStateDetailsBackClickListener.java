/*
 * Back button handler for the company-state details page: a click finishes the details activity
 * and closes it.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

class CompanyStateDetailsBackClickListener implements View.OnClickListener {
    final CompanyStateDetailsActivity activity;
    CompanyStateDetailsBackClickListener(CompanyStateDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
