/*
 * Records the tapped index in fragment.pageIndex and shows the matching DEGREE_ITEMS entry in
 * degreeView, because i is the position in that same array.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.content.DialogInterface;

import com.pelralia.watermachines.common.Constants;

class ItemPickerSelectListener implements DialogInterface.OnClickListener{

    final ItemPickerClickListener parent;

    ItemPickerSelectListener(ItemPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.fragment.pageIndex = i;
        parent.fragment.degreeView.setText(Constants.DEGREE_ITEMS[i]);
    }
}
