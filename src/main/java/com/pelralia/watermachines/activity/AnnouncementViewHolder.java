/*
 * Caches the title TextView of one announcement row so a recycled row skips findViewById.
 */
package com.pelralia.watermachines.activity;

import android.widget.TextView;

public class AnnouncementViewHolder {
    final AnnouncementAdapter adapter;
    TextView titleView;
    public AnnouncementViewHolder(AnnouncementAdapter adapter){
        this.adapter = adapter;
    }
}
