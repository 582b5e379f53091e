/*
 * Keeps ten text views of one list row, two of them serving as accept and reject buttons, and the
 * NotAcceptAdapter passed in when the holder is made.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.widget.TextView;

public class NotAcceptViewHolder {
	TextView timeView;
	TextView addressView;
	TextView orderNoView;
	TextView productView;
	TextView countView;
	TextView contactView;
	TextView phoneView;
	TextView remarkView;
	TextView acceptButton;
	TextView rejectButton;
	final NotAcceptAdapter adapter;
	public NotAcceptViewHolder(final NotAcceptAdapter adapter) {
		this.adapter = adapter;
	}
}
