/*
 * Opens the fragment's choice dialog on click by delegating to DoingFragment.showChoiceDialog, and
 * keeps no state beyond the fragment.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final DoingFragment fragment;

    RefreshClickListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showChoiceDialog();
    }

}
