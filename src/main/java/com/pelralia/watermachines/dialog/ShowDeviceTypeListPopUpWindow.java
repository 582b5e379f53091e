/*
 * Lists the device models that the caller supplies and reports the id and name of the model picked
 * by row.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.pelralia.watermachines.adapter.workorder.PopOrderDeviceModelTypesListAdapter;
import com.pelralia.watermachines.bean.workorder.DeviceModelType;

import java.util.List;

/**
 * 整机型号PopUp. A pick reports the model's id and name.
 */
public class ShowDeviceTypeListPopUpWindow extends ListPopUpWindow {

	private OnShowPopUpListener listener;
	private List<DeviceModelType> deviceModelTypes;

	public interface OnShowPopUpListener {
		public void onDeviceTypeSelected(String deviceModelId, String deviceModelName);
	}

	public ShowDeviceTypeListPopUpWindow(Activity activity, OnShowPopUpListener listener) {
		super(activity);
		this.listener = listener;
	}

	public void showPopUp(TextView anchor, List<DeviceModelType> deviceModelTypes, String selectedTypeId) {
		// Only the caller's list reference is stored, and onItemPicked indexes it by row. If the
		// caller changes that list while the popup is open, a pick can report a different model
		// from the one the row showed.
		this.deviceModelTypes = deviceModelTypes;
		showList(anchor, new PopOrderDeviceModelTypesListAdapter(activity, deviceModelTypes, selectedTypeId));
	}

	@Override
	protected void onItemPicked(int position) {
		if (listener != null) {
			listener.onDeviceTypeSelected(deviceModelTypes.get(position).getId(), deviceModelTypes.get(position).getName());
		}
	}
}
