/*
 * Holds a news row's checkbox, title and content views so a recycled row can be rebound without
 * looking them up again.
 */
package com.pelralia.watermachines.activity;

import android.widget.CheckBox;
import android.widget.TextView;

class  NewsItemViewHolder{

    final NewsCenterActivity activity;

    CheckBox checkBox;
    TextView contentView;
    TextView titleView;

    NewsItemViewHolder(NewsCenterActivity activity) {
        this.activity = activity;
    }

}
