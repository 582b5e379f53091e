package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.adapter.workorder.PopOrderChargeTypesListAdapter;
import com.pelralia.watermachines.bean.ChargeType;

import java.util.List;

/**
 * 收费类型PopUp. A pick reports the charge type's id, its label as the list shows it (name, price,
 * yuan) and its name, the cost name the server takes.
 */
public class ShowChargeTypeListPopUpWindow extends ListPopUpWindow {

	private OnShowPopUpListener listener;
	private List<ChargeType> chargeTypes;

	public interface OnShowPopUpListener {
		public void onChargeTypeSelected(String chargeTypeId, String chargeTypeName, String chargeTypeCode);
	}

	public ShowChargeTypeListPopUpWindow(Activity activity, OnShowPopUpListener listener) {
		super(activity);
		this.listener = listener;
	}

	public void showPopUp(TextView anchor, List<ChargeType> chargeTypes, String selectedTypeId) {
		this.chargeTypes = chargeTypes;
		showList(anchor, new PopOrderChargeTypesListAdapter(activity, chargeTypes, selectedTypeId));
	}

	@Override
	protected void onItemPicked(int position) {
		ChargeType chargeType = chargeTypes.get(position);
		if (listener != null) {
			listener.onChargeTypeSelected(chargeType.getId(), chargeType.getName() + " " + chargeType.getPrice()
					+ activity.getResources().getString(R.string.yuan), chargeType.getName());
		}
	}
}
