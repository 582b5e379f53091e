/*
 * Opens CompanyStateDetailsActivity for a tapped company-state row, passing the row's filename as
 * the url extra.
 */
package com.pelralia.watermachines.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class CompanyStateItemClickListener implements AdapterView.OnItemClickListener {
    final CompanyStateActivity activity;
    CompanyStateItemClickListener(CompanyStateActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, CompanyStateDetailsActivity.class);
        // TextUtils.isEmpty covers both null and empty, so a row without a filename ignores the
        // tap and no activity starts.
        if (!TextUtils.isEmpty(activity.dynamics.get(position).filename)) {
            intent.putExtra("url", activity.dynamics.get(position).filename);
            activity.startActivity(intent);
        }
    }
}
