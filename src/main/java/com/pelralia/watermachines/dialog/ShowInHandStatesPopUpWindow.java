/*
 * Shows the ten in-hand filter labels from string resources and reports the picked label with its
 * row index as the type.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.view.View;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.adapter.workorder.PopInHandStateListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理中工单状态筛选PopUp. Type 0 is every order in hand; types 1 to 9 are the service steps
 * (subscribe to sign contract), named by the label each step shows while it is pending.
 */
public class ShowInHandStatesPopUpWindow extends ListPopUpWindow {

	/**
	 * The row index is the type, so this order fixes the numbers the listener receives. For
	 * example, before_scan_sn_code sits at index 4 and is reported as type 4, and inserting an
	 * entry shifts every type after it.
	 */
	private static final int[] STATES = {R.string.in_handing, R.string.before_subscribe, R.string.before_input_tds,
			R.string.before_scan_production_batch_code, R.string.before_scan_sn_code, R.string.before_scan_sim_code,
			R.string.before_pay, R.string.before_upload_picture_compare, R.string.before_confirm_user_info,
			R.string.before_sign_contract};

	private OnShowPopUpListener listener;
	private List<String> states;

	public interface OnShowPopUpListener {
		public void onInHandStateSelected(String state, int type);
	}

	public ShowInHandStatesPopUpWindow(Activity activity, OnShowPopUpListener listener) {
		super(activity);
		this.listener = listener;
	}

	public void showPopUp(View anchor, String selectedState) {
		// Rebuilt on each open from the resources, so states matches the adapter's rows one to one
		// when onItemPicked indexes it by position.
		states = new ArrayList<>();
		for (int state : STATES) {
			states.add(activity.getResources().getString(state));
		}
		showList(anchor, new PopInHandStateListAdapter(activity, states, selectedState));
	}

	@Override
	protected void onItemPicked(int position) {
		if (listener != null) {
			listener.onInHandStateSelected(states.get(position), position);
		}
	}
}
