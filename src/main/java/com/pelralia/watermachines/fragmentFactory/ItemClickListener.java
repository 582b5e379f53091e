/*
 * Handles the detail button of one WorkOrderAdapter row: stores the row's full-list index from
 * listPosition as the fragment's selectedPosition, then shows the detail dialog.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final WorkOrderAdapter adapter;
    final int position;

    ItemClickListener(WorkOrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.selectedPosition = adapter.listPosition(position);
        adapter.fragment.showDetailDialog();
    }
}
