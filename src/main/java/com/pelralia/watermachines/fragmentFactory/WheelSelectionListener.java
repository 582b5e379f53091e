package com.pelralia.watermachines.fragmentFactory;

import com.pelralia.watermachines.view.WheelSelectionCallback;

class WheelSelectionListener extends WheelSelectionCallback {

    final WheelPickerClickListener parent;

    WheelSelectionListener(WheelPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        // Stores the item text, not the index; ConfirmDialogListener shows it as is.
        parent.fragment.pageSize = item;
    }
}
