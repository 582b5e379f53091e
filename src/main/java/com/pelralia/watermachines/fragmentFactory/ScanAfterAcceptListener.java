/*
 * Closes AcceptFragment's dialog. When a row was chosen, it removes that row from workIdBean.list,
 * refreshes the adapter and starts CaptureActivity with the chosen order id.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.content.Intent;
import android.view.View;

import com.pelralia.watermachines.zxing.activity.CaptureActivity;

class ScanAfterAcceptListener implements View.OnClickListener {
	final AcceptFragment fragment;

	ScanAfterAcceptListener(AcceptFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissDialog();
		// -1 means no row was selected through ItemSelectClickListener; in that case nothing is
		// removed or launched.
		if (fragment.selectedIndex != -1) {
			fragment.workIdBean.list.remove(fragment.selectedIndex);
			fragment.adapter.notifyDataSetChanged();
			Intent intent = new Intent(fragment.getActivity(),
					CaptureActivity.class);
			intent.putExtra("id", fragment.keyword);
			intent.putExtra("simTag", "");
			// With CLEAR_TOP, an existing CaptureActivity in the task has the activities above it
			// cleared instead of a new copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			fragment.startActivity(intent);
		}
	}
}
