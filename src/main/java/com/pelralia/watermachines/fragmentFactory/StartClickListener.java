/*
 * Opens the fragment's type dialog on click by delegating to DoingFragment.showTypeDialog.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.view.View;

class StartClickListener implements View.OnClickListener{

    final DoingFragment fragment;

    StartClickListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showTypeDialog();
    }
}
