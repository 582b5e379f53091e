package com.pelralia.watermachines.activity;

import android.content.Intent;
import android.view.View;

class ServiceListBackListener implements View.OnClickListener {

    final ServiceListActivity activity;

    ServiceListBackListener(ServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent fromIntent = new Intent();
        fromIntent.putExtra("complete", activity.completeText);
        activity.setResult(0, fromIntent);
        activity.finish();
    }

}
