/*
 * Caches the views of one CompleteAdapter row, including its RatingBar, so that recycled rows skip
 * findViewById.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.widget.RatingBar;
import android.widget.TextView;

public class CompleteViewHolder {
	TextView timeView;
	TextView addressView;
	TextView orderNoView;
	TextView productView;
	TextView countView;
	TextView contactView;
	TextView phoneView;
	TextView remarkView;
	RatingBar ratingBar;
	final CompleteAdapter adapter;
	public CompleteViewHolder(final CompleteAdapter adapter) {
		this.adapter = adapter;
	}
}
