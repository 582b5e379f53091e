/*
 * Mirrors one row's checkbox into the activity's selectedPositions after each tap, adding the
 * row's position when the box is checked and removing it when cleared.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

class NewsItemCheckListener implements View.OnClickListener {

    final NewsCenterAdapter adapter;
    final NewsItemViewHolder viewHolder;
    final int position;

    NewsItemCheckListener(NewsCenterAdapter adapter, NewsItemViewHolder vh, int position) {
        this.adapter = adapter;
        this.viewHolder = vh;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.checkBox.isChecked()) {
            adapter.activity.selectedPositions.add(position);
        }else{
            // Boxing the position makes this remove the stored value; a plain int would pick the
            // index-based remove on a List.
            adapter.activity.selectedPositions.remove(Integer.valueOf(position));
        }
    }

}
