/*
 * Dialog button handler with an empty onClick; the MainActivity reference it holds is not used.
 */
package com.pelralia.watermachines.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    
    final MainActivity activity;
    
    NoOpDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        //do nothing.
    }

}
