/*
 * Click listener that finishes the ModifiedPasswordActivity it was created with, closing the
 * password screen without sending anything.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {
    
    final ModifiedPasswordActivity activity;
    
    CloseActivityClickListener(ModifiedPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.finish();
    }

}
