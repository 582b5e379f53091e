package com.pelralia.watermachines.fragmentFactory;

import android.widget.TextView;

/**
 * Keeps the views of one in-service work order row of WorkOrderAdapter.
 */
public class ViewHolder {
	TextView timeText;
	TextView addressText;
	TextView workIdText;
	TextView deviceText;
	TextView countText;
	TextView nameText;
	TextView phoneText;
	TextView remarkText;
	TextView detailButton;
	TextView actionButton;
	final WorkOrderAdapter adapter;
	public ViewHolder(WorkOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
