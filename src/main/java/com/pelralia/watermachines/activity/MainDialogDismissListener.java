/*
 * Dialog button handler that closes the current dialog and then asks MainActivity to show its
 * download dialog, so the first dialog is gone before the next is shown.
 */
package com.pelralia.watermachines.activity;

import android.content.DialogInterface;

class MainDialogDismissListener implements DialogInterface.OnClickListener {
    
    final MainActivity activity;
    
    MainDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showDownloadDialog();
    }

}
