/*
 * Back button handler for the company-state list: a click finishes the activity and closes the
 * screen.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

/**
 * 后退事件
 */
class CompanyStateBackClickListener implements View.OnClickListener{
    final CompanyStateActivity activity;
    CompanyStateBackClickListener(CompanyStateActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
