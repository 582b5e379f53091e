/*
 * Copies the value the wheel last reported, held in the fragment's pageSize, into childAgeView and
 * then closes the dialog.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.app.AlertDialog;
import android.view.View;

class ConfirmDialogListener implements View.OnClickListener {

    final WheelPickerClickListener parent;
    final AlertDialog dialog;

    ConfirmDialogListener(WheelPickerClickListener parent, AlertDialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // pageSize still holds "13" unless the wheel reported a new selection since the dialog
        // opened.
        parent.fragment.childAgeView.setText(parent.fragment.pageSize);
        dialog.dismiss();
    }
}
