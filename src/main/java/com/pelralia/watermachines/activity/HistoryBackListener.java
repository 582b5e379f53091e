/*
 * Finishes the history screen when its back control is clicked, returning to the previous
 * activity.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

class HistoryBackListener implements View.OnClickListener {
	final HistoryActivity activity;
	
	HistoryBackListener(HistoryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
