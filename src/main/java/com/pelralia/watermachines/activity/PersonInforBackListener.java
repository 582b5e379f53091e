/*
 * Finishes the personal information screen when the view it is attached to is clicked.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

class PersonInforBackListener implements View.OnClickListener {

    final PersonInforActivity activity;

    PersonInforBackListener(PersonInforActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
