/*
 * Opens ModifiedPasswordActivity for a result under request code 0x8888. The settings activity's
 * result handling has to compare against this same code to recognise the reply.
 */
package com.pelralia.watermachines.activity;

import android.content.Intent;
import android.view.View;

class SettingModifyPasswordClickListener implements View.OnClickListener {
    final SettingActivity activity;
    SettingModifyPasswordClickListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity,ModifiedPasswordActivity.class);
        activity.startActivityForResult(intent,0x8888);
    }
}
