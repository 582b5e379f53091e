/*
 * Caches the TextViews of one AcceptAdapter row so that recycled rows skip findViewById;
 * AcceptAdapter.getView fills them on each bind.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.widget.TextView;

public class AcceptViewHolder {
	TextView timeView;
	TextView addressView;
	TextView orderNoView;
	TextView productView;
	TextView countView;
	TextView contactView;
	TextView phoneView;
	TextView remarkView;
	TextView acceptButton;
	final AcceptAdapter adapter;
	public AcceptViewHolder(final AcceptAdapter adapter) {
		this.adapter = adapter;
	}
}
