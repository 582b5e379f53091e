/*
 * Shows the tapped DIMENSION_ITEMS entry in dimensionsView and stores its index in
 * fragment.pageIndex. ItemPickerSelectListener writes the same field, so the last pick from either
 * list wins.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.content.DialogInterface;

import com.pelralia.watermachines.common.Constants;

class SecondPickerSelectListener implements DialogInterface.OnClickListener{

    final SecondPickerClickListener parent;

    SecondPickerSelectListener(SecondPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.fragment.pageIndex = i;
        parent.fragment.dimensionsView.setText(Constants.DIMENSION_ITEMS[i]);
    }
}
