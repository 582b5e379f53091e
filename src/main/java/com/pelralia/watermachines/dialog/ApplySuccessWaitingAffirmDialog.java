/*
 * Closes its dialog when the view with id ok_rel is clicked, but only while the activity is still
 * alive.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.pelralia.watermachines.R;

/**
 * dialog shown after an application succeeded and is waiting for confirmation
 */
public class ApplySuccessWaitingAffirmDialog implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;

    public ApplySuccessWaitingAffirmDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when the activity is null or finishing, or when the dialog is null or not
     * showing.
     */
    public void dismissDialog(Dialog dialog) {
        if (!isActivityAlive()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected boolean isActivityAlive() {
        return this.activity != null && !this.activity.isFinishing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only ok_rel is handled; clicks from any other view fall through the switch.
            case R.id.ok_rel:
                dismissDialog(dialog);
                break;
        }
    }
}
