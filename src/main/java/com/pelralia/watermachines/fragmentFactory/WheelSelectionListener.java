/*
 * Stores each item the wheel reports as selected in fragment.pageSize, where ConfirmDialogListener
 * reads it; selectedIndex is ignored.
 */
package com.pelralia.watermachines.fragmentFactory;

import com.pelralia.watermachines.view.WheelView;

class WheelSelectionListener extends WheelView.OnWheelViewListener {

    final WheelPickerClickListener parent;

    WheelSelectionListener(WheelPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        parent.fragment.pageSize = item;
    }
}
