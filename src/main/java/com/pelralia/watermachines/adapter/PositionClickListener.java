/*
 * Click listener for one list row. It passes its row position to the adapter's IndexListener,
 * reading that field at click time and skipping the call when it is null.
 */
package com.pelralia.watermachines.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

    PositionClickListener(TextListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onPositionChanged(position);
        }
    }

    final TextListAdapter adapter;
    final int position;
}
