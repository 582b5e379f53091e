/*
 * Closes the reset-password screen without submitting anything when the attached view is clicked.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

class ResetPasswordBackListener implements View.OnClickListener {

    final ResetPasswordActivity activity;

    ResetPasswordBackListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
