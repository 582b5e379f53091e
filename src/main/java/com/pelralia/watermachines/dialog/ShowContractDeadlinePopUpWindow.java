/*
 * Offers three fixed contract terms in a list popup and passes the picked string unchanged to the
 * listener.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.pelralia.watermachines.adapter.workorder.PopContractDeadlineListAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 合同期限PopUp: the terms a contract can be signed for, as "N年" (SignContractDialog reads the
 * number before "年").
 */
public class ShowContractDeadlinePopUpWindow extends ListPopUpWindow {

	/**
	 * The list order is the row order, so a pick at position 1 reports "2年". Arrays.asList returns
	 * a fixed-size list, so entries cannot be added at run time.
	 */
	private static final List<String> DEADLINES = Arrays.asList("1年", "2年", "3年");

	private OnShowPopUpListener listener;

	public interface OnShowPopUpListener {
		public void onDeadlineSelected(String deadline);
	}

	public ShowContractDeadlinePopUpWindow(Activity activity, OnShowPopUpListener listener) {
		super(activity);
		this.listener = listener;
	}

	public void showPopUp(TextView anchor, String selectedDeadline) {
		showList(anchor, new PopContractDeadlineListAdapter(activity, DEADLINES, selectedDeadline));
	}

	@Override
	protected void onItemPicked(int position) {
		if (listener != null) {
			listener.onDeadlineSelected(DEADLINES.get(position));
		}
	}
}
