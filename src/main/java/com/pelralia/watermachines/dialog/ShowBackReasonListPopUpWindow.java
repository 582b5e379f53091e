/*
 * Fetches the reasons from the server each time showPopUp is called. The request runs on an IO
 * thread, and the list opens under the anchor only once the reply is handled on the main thread.
 * The filtered list is kept in reasons, so a pick can map the clicked row back to its reason text.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.pelralia.watermachines.adapter.workorder.PopBackReasonListAdapter;
import com.pelralia.watermachines.bean.ChargeBackReason;
import com.pelralia.watermachines.bean.workorder.ReasonsList;
import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.engine.api.ExceptionHandler;
import com.pelralia.watermachines.engine.api.RetrofitApiSandbox;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 退单原因PopUp. The reasons are fetched from the server each time it opens; only the charge-back
 * ones (type 2) are listed.
 */
public class ShowBackReasonListPopUpWindow extends ListPopUpWindow {

	private OnShowPopUpListener listener;
	private List<ChargeBackReason> reasons;

	public interface OnShowPopUpListener {
		public void onReasonSelected(String reason);
	}

	public ShowBackReasonListPopUpWindow(Activity activity, OnShowPopUpListener listener) {
		super(activity);
		this.listener = listener;
	}

	public void showPopUp(final TextView anchor, final String selectedReason) {
		RetrofitApiSandbox.getApiService().listRefuseReasons(Config.ACCESS_KEY)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ReasonsList>() {
					@Override
					public void accept(ReasonsList reasonsList) {
						// The reply can arrive after the screen has started finishing, and in that
						// case no popup is shown.
						if (activity == null || activity.isFinishing()) {
							return;
						}
						// Rebuilt for each reply. An unsuccessful reply or a null list leaves it
						// empty, and an empty popup still opens.
						reasons = new ArrayList<>();
						if (reasonsList.success && reasonsList.list != null) {
							for (ChargeBackReason reason : reasonsList.list) {
								if (reason.getType() == 2) {
									reasons.add(reason);
								}
							}
						}
						showList(anchor, new PopBackReasonListAdapter(activity, reasons, selectedReason));
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						// When the request fails, no popup opens and the throwable goes to
						// ExceptionHandler.
						ExceptionHandler.handleException(throwable);
					}
				});
	}

	@Override
	protected void onItemPicked(int position) {
		if (listener != null) {
			// The position indexes the same list that was handed to the adapter. Row 0 is
			// therefore the first type-2 reason in the order the server sent them.
			listener.onReasonSelected(reasons.get(position).getReason());
		}
	}
}
