/*
 * Handles the action button of one WorkOrderAdapter row.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.view.View;

class ItemActionListener implements View.OnClickListener {
    final WorkOrderAdapter adapter;
    final int position;

    ItemActionListener(WorkOrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Converts the row position into an index in the fragment's full list before storing it,
        // so a filtered row still points at its order; then opens the assess dialog with an empty
        // argument.
        adapter.fragment.selectedPosition = adapter.listPosition(position);
        adapter.fragment.showAssessDialog("");
    }
}
