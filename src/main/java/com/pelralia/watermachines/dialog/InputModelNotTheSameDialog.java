/*
 * Closes its dialog field when the view with id ok_rel is clicked, provided the activity is alive
 * and the dialog is showing.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.pelralia.watermachines.R;

/**
 * 输入机型不一致提示对话框
 */
public class InputModelNotTheSameDialog implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;

    public InputModelNotTheSameDialog(Activity activity) {
        this.activity = activity;
    }

    public void dismissDialog(Dialog dialog) {
        if (isActivityAlive() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * False when the activity is null or finishing, which blocks the dismiss.
     */
    protected boolean isActivityAlive() {
        if (activity == null || activity.isFinishing()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_rel:
                dismissDialog(dialog);
                break;
        }
    }
}
