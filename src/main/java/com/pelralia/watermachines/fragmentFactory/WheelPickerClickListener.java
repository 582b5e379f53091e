/*
 * Opens a dialog holding a WheelView of Constants.AGE_ITEMS and wires its cancel and confirm
 * buttons. The wheel's choice travels through fragment.pageSize, which WheelSelectionListener
 * updates and ConfirmDialogListener copies into childAgeView.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.common.Constants;
import com.pelralia.watermachines.view.WheelView;

import java.util.Arrays;

class WheelPickerClickListener implements View.OnClickListener {

    final DoingFragment fragment;

    WheelPickerClickListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Reset on each open so that confirming without moving the wheel writes "13" and not a
        // value left from an earlier dialog.
        fragment.pageSize = "13";
        View contentView1 = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.wheel_dialog_select, null);
        WheelView wheelView = (WheelView) contentView1.findViewById(R.id.main_wv);
        wheelView.setOffset(1);
        wheelView.setItems(Arrays.asList(Constants.AGE_ITEMS));
        wheelView.setSeletion(13);
        wheelView.setOnWheelViewListener(new WheelSelectionListener(this));
        final AlertDialog dialog1 = new AlertDialog.Builder(fragment.getActivity())
                .setView(contentView1)
                .show();
        // The buttons are looked up in the same inflated view that show() attached to the dialog,
        // so both listeners close this dialog instance.
        Button recon1 = (Button) contentView1.findViewById(R.id.btnWheelCancel);
        Button repos1 = (Button) contentView1.findViewById(R.id.btnWheelConfirm);
        recon1.setOnClickListener(new CancelDialogListener(this, dialog1));
        repos1.setOnClickListener(new ConfirmDialogListener(this, dialog1));
    }

}
