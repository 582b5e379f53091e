/*
 * Opens a plain list dialog of Constants.DEGREE_ITEMS, and ItemPickerSelectListener writes the
 * tapped entry back into the fragment.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.app.AlertDialog;
import android.view.View;

import com.pelralia.watermachines.common.Constants;

class ItemPickerClickListener implements View.OnClickListener {

    final DoingFragment fragment;

    ItemPickerClickListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(fragment.getActivity());
        // A list dialog built with setItems closes itself when an item is tapped.
        builder1.setItems(Constants.DEGREE_ITEMS, new ItemPickerSelectListener(this)).create().show();
    }
}
