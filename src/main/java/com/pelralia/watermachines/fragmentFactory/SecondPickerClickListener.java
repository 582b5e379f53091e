/*
 * Opens a plain list dialog of Constants.DIMENSION_ITEMS, and SecondPickerSelectListener writes
 * the tapped entry back to the fragment.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.app.AlertDialog;
import android.view.View;

import com.pelralia.watermachines.common.Constants;

class SecondPickerClickListener implements View.OnClickListener {

    final DoingFragment fragment;

    SecondPickerClickListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(fragment.getActivity());
        builder1.setItems(Constants.DIMENSION_ITEMS, new SecondPickerSelectListener(this)).create().show();
    }
}
