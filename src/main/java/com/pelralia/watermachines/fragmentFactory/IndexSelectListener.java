/*
 * Applies a pick from the DoingFragment's option list: the entry at that position is shown in
 * industryView, then the choice dialog is closed.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.text.TextUtils;

import com.pelralia.watermachines.listener.IndexListener;

class IndexSelectListener implements IndexListener {
    final DoingFragment fragment;

    IndexSelectListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositionChanged(int position) {
        // A null or empty entry is turned into "" so setText always receives a non-null string.
        String surface = TextUtils.isEmpty(fragment.optionList.get(position)) ? "" : fragment.optionList.get(position);
        fragment.industryView.setText(surface);
        fragment.dismissChoiceDialog();
    }
}
