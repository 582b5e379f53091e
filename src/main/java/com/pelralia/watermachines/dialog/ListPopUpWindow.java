package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelralia.watermachines.R;

/**
 * The list popups of the work-order screens, made like ShowOrderTypePopUpWindow: a list shown
 * under an anchor view, closed by a pick or by a touch outside. A subclass gives the adapter and
 * reports the picked row.
 */
abstract class ListPopUpWindow implements AdapterView.OnItemClickListener {

	protected Activity activity;
	private PopupWindow popupWindow;

	ListPopUpWindow(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 隐藏popWindow
	 */
	public void hidePopUp() {
		if (activity != null && !activity.isFinishing() && popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 弹出PopUp；an open one is closed first.
	 */
	protected void showList(View anchor, BaseAdapter adapter) {
		hidePopUp();
		View parentView = LayoutInflater.from(activity).inflate(R.layout.show_list_popup, null);
		popupWindow = new PopupWindow(parentView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		// 点击其他地方消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		ListView listView = (ListView) parentView.findViewById(R.id.popup_lv);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		popupWindow.showAsDropDown(anchor);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onItemPicked(position);
		hidePopUp();
	}

	protected abstract void onItemPicked(int position);
}
