/*
 * Shows a full-width drop-down list of work-order types below an anchor view and reports the
 * numeric type of the tapped row to a listener. showPopUp first closes any popup that is already
 * open, then copies the given list, dims the host window and builds the list. A tap on a row fires
 * the listener and then calls hidePopUp. The host window's alpha is shared state: hidePopUp and
 * the dismiss listener both set it back to 1, so the dimming is also undone when the popup closes
 * by an outside touch.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.adapter.workorder.PopOrderTypesListAdapter;
import com.pelralia.watermachines.bean.workorder.WorkOrderType;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出工单类别PopUp
 */
public class ShowOrderTypePopUpWindow implements AdapterView.OnItemClickListener {

	private Activity activity;
	private PopupWindow popupWindow;

	private ListView listView;

	private PopOrderTypesListAdapter adapter;

	private OnShowPopUpListener listener;
	/**
	 * Private copy of the list given to showPopUp. onItemClick indexes it by row position, so it
	 * has to stay in step with the rows the adapter shows.
	 */
	private List<WorkOrderType> orderTypes;

	public interface OnShowPopUpListener{
		public void onOrderTypeSelected(int orderType);
	}

	public ShowOrderTypePopUpWindow(Activity activity, OnShowPopUpListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * 隐藏popWindow
	 */
	public void hidePopUp() {
		if (isActivityAlive()) {
			if (popupWindow != null && popupWindow.isShowing()) {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * 弹出PopUp,设置PopUpWindow
	 */
	public void showPopUp(View rootRelativeLayout, List<WorkOrderType> orderTypes, int orderType) {

		hidePopUp();
		// The rows come from this new list, so later changes to the caller's list do not move the
		// positions that onItemClick reads.
		this.orderTypes = new ArrayList<>();
		this.orderTypes.addAll(orderTypes);

		// 获取自定义布局文件的视图
		View parentView = LayoutInflater.from(activity).inflate(
				R.layout.show_order_type_popup, null);

		popupWindow = new PopupWindow(parentView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);

		// Dims the host window to 0.9 while the popup shows; it is set back to 1 on dismiss.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.9f;
		activity.getWindow().setAttributes(lp);

		// 点击其他地方消失
		popupWindow.setTouchable(true);
		// Gives the popup a background so that setOutsideTouchable can close it on a touch
		// outside; without a background some Android versions ignore outside touches.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams dismissLp = activity.getWindow().getAttributes();
				dismissLp.alpha = 1f;
				activity.getWindow().setAttributes(dismissLp);
			}
		});
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false passes every touch on to the popup's normal handling, including
				// dismissal on an outside touch.
				return false;
			}
		});

		this.listView = (ListView) parentView.findViewById(R.id.order_types_lv);

		this.listView.setOnItemClickListener(this);

		// When the list is empty, no adapter is set and the popup opens with no rows.
		if (this.orderTypes != null && this.orderTypes.size() > 0) {
			adapter = new PopOrderTypesListAdapter(activity, this.orderTypes, orderType);

			listView.setAdapter(adapter);
		}

		// Anchors the popup directly below the given view.
		popupWindow.showAsDropDown(rootRelativeLayout);

	}

	/**
	 * True only when an activity is held and it is not finishing. Window attributes are touched
	 * only when this holds.
	 */
	protected boolean isActivityAlive() {
		if (activity != null && !activity.isFinishing()) {
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener gets the row's getOrderType() value, not its position. A null entry skips
		// the callback, but the popup still closes.
		if(listener != null){
			if( orderTypes.get(position) != null){

				listener.onOrderTypeSelected(orderTypes.get(position).getOrderType());
			}
		}

		hidePopUp();
	}
}
