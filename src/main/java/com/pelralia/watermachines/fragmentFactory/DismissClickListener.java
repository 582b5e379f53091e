/*
 * Dialog button listener that only dismisses the dialog it belongs to; the stored DoingFragment is
 * not used on click.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final DoingFragment fragment;

    DismissClickListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
