/*
 * After each edit, passes the search box's whole text to filterList of whichever
 * ServiceListActivity page is current, and the other two callbacks do nothing.
 */
package com.pelralia.watermachines.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the current work order page by the typed text.
 */
class ServiceListSearchWatcher implements TextWatcher {

    final ServiceListActivity activity;

    ServiceListSearchWatcher(ServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // currentFragment is read on every edit, so after a page switch the next keystroke filters
        // the new page; it must be non-null once text can change.
        activity.currentFragment.filterList(s.toString());
    }
}
