/*
 * Handles item clicks on a list of charge types. A valid pick reports the charge type id to
 * ChargeTypeListener and closes the dialog. An invalid position or entry shows the
 * please_choose_again text through T.show instead.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.ChargeType;
import com.pelralia.watermachines.utils.T;

import java.util.List;

public class ChargeTypeDialog implements AdapterView.OnItemClickListener {

    private ChargeTypeListener listener;
    private Dialog dialog;
    private List<ChargeType> chargeTypes;
    private Activity activity;

    public ChargeTypeDialog(Activity activity, ChargeTypeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void dismissDialog(Dialog dialog) {
        if (isActivityValid() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected boolean isActivityValid() {
        return activity != null && !activity.isFinishing();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // A negative position means no row was hit. The same message also covers null entries and
        // entries with an empty id below.
        if (index < 0) {
            T.show(activity, activity.getResources().getString(R.string.please_choose_again));
        } else {
            ChargeType chargeType = chargeTypes.get(index);
            if (chargeType == null || TextUtils.isEmpty(chargeType.getId())) {
                T.show(activity, activity.getResources().getString(R.string.please_choose_again));
            } else {
                // Dismissal happens only together with notifying a listener; with no listener the
                // dialog stays open.
                if (listener != null) {
                    listener.onChargeTypeIdSelected(chargeType.getId());
                    dismissDialog(dialog);
                }
            }

        }
    }

    /**
     * Receives only the id of the picked charge type, never an empty one.
     */
    public interface ChargeTypeListener {
        public void onChargeTypeIdSelected(String chargeTypeId);
    }


}
