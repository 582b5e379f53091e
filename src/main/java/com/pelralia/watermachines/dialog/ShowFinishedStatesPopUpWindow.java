/*
 * Shows the three finished-order filter labels from string resources and reports the picked label
 * with its row index as the type.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.view.View;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.adapter.workorder.PopFinishedStateListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成工单状态筛选PopUp. Type 0 is every finished order, 1 the normally and 2 the abnormally
 * finished ones.
 */
public class ShowFinishedStatesPopUpWindow extends ListPopUpWindow {

	/**
	 * The order here fixes the type numbers, because the row index is reported as the type. Moving
	 * an entry changes the type its label sends, so index 2, no_nomal_finish, is type 2.
	 */
	private static final int[] STATES = {R.string.have_finished, R.string.nomal_finish, R.string.no_nomal_finish};

	private OnShowPopUpListener listener;
	private List<String> states;

	public interface OnShowPopUpListener {
		public void onFinishedStateSelected(String state, int type);
	}

	public ShowFinishedStatesPopUpWindow(Activity activity, OnShowPopUpListener listener) {
		super(activity);
		this.listener = listener;
	}

	public void showPopUp(View anchor, String selectedState) {
		// The labels are read again on each open, so states and the adapter rows always match one
		// to one when onItemPicked indexes states.
		states = new ArrayList<>();
		for (int state : STATES) {
			states.add(activity.getResources().getString(state));
		}
		showList(anchor, new PopFinishedStateListAdapter(activity, states, selectedState));
	}

	@Override
	protected void onItemPicked(int position) {
		if (listener != null) {
			listener.onFinishedStateSelected(states.get(position), position);
		}
	}
}
