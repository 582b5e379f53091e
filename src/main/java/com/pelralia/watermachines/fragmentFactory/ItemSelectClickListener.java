/*
 * Copies one AcceptAdapter row's order into AcceptFragment's dialog fields and opens the dialog.
 * clearDialogTexts runs first so that no text from an earlier selection survives. keyword receives
 * the order id and selectedIndex the row position; ScanAfterAcceptListener later reads both.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.view.View;

import com.pelralia.watermachines.bean.AllWorkIdBean.Lists;

class ItemSelectClickListener implements View.OnClickListener {
	final AcceptAdapter adapter;
	final Lists order;
	final int position;

	ItemSelectClickListener(AcceptAdapter adapter, Lists order, int position) {
		this.adapter = adapter;
		this.order = order;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.clearDialogTexts();
		adapter.fragment.keyword = order.id;
		adapter.fragment.selectedIndex = position;
		adapter.fragment.nameText = order.name;
		// Fields are filled as written: provinceText receives the phone, cityText the device name,
		// and regionText the joined address.
		adapter.fragment.provinceText = order.phone;
		adapter.fragment.cityText = order.deviceName;
		adapter.fragment.regionText = order.province + order.city + order.region
				+ order.address;
		adapter.fragment.timeText = order.time;
		adapter.fragment.showDialog(); // 显示对话框

	}
}
