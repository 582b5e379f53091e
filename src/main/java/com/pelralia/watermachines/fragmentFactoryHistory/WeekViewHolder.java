/*
 * Caches the nine child views of one inflated work-order row so WeekWorkOrderAdapter can refill a
 * recycled row without repeating findViewById lookups.
 */
package com.pelralia.watermachines.fragmentFactoryHistory;

import android.widget.RatingBar;
import android.widget.TextView;

public class WeekViewHolder {
	TextView timeText;
	TextView addressText;
	TextView orderNoText;
	TextView productText;
	TextView countText;
	TextView contactText;
	TextView remarkText;
	TextView statusText;
	RatingBar ratingBar;
	final WeekWorkOrderAdapter adapter;
	public WeekViewHolder(WeekWorkOrderAdapter adapter){
		this.adapter = adapter;
	}
}
