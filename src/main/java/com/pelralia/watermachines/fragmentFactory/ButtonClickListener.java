/*
 * Click listener that closes the DoingFragment's detail dialog through dismissDetailDialog,
 * whichever view was clicked.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final DoingFragment fragment;

    ButtonClickListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissDetailDialog();
    }
}
