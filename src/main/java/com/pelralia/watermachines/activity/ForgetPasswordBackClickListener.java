/*
 * Back button handler for the forgot-password screen: a click finishes the activity and closes it.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

/**
 * 后退
 */
class ForgetPasswordBackClickListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;
    ForgetPasswordBackClickListener(ForgetPasswordActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
