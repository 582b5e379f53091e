/*
 * Caches the title TextView of one company-state row so a recycled row skips findViewById.
 */
package com.pelralia.watermachines.activity;

import android.widget.TextView;

public class CompanyStateViewHolder {
    final CompanyStateAdapter adapter;
    TextView titleView;
    public CompanyStateViewHolder(CompanyStateAdapter adapter){
        this.adapter = adapter;
    }
}
