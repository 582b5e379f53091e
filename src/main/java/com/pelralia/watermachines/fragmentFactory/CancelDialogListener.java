/*
 * Dismisses the wheel-picker dialog without copying the wheel's choice, so the fragment's view
 * keeps its earlier text.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {

    final WheelPickerClickListener parent;
    final AlertDialog dialog;

    CancelDialogListener(WheelPickerClickListener parent, AlertDialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
