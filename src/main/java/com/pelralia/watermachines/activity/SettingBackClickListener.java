/*
 * Back button handler for the settings screen: a click finishes the activity and closes it.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener {
    final SettingActivity activity;
    SettingBackClickListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
          activity.finish();
        }
}
