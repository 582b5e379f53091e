/*
 * Asks for a reason and a remark before an order is sent back, then hands the order number, reason
 * and remark to a listener. showDialog builds a fresh dialog on each call and wires its cancel,
 * confirm and reason views to onClick. Tapping the reason text opens a popup list, and the
 * selection is written back into that text. Confirm reads both values from the views, trimmed, and
 * calls the listener only when both are non-empty. Showing and dismissing are skipped while the
 * activity is null or finishing.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.utils.T;

public class BackOrderReasonDialog implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private String orderNo;
    private BackOrderReasonDialogListener listener;
    private EditText remarkEdit;
    private TextView reasonText;
    /**
     * Created anew on each showDialog and null until the first show.
     */
    private ShowBackReasonListPopUpWindow reasonPopup;
    /**
     * Overwritten from the reason text on each click, so the text view is what confirm actually
     * checks.
     */
    private String reason;
    private String remark;

    public BackOrderReasonDialog(Activity activity, BackOrderReasonDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void dismissDialog(Dialog dialog) {
        if (!isActivityAlive()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDialog(String orderNo) {
        try {
            if (!isActivityAlive()) {
                return;
            }
            // Closes a dialog still open from an earlier call, so only one is shown at a time.
            dismissDialog(dialog);
            this.orderNo = orderNo;
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.back_order_reason_dailog, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            Display display = activity.getWindowManager().getDefaultDisplay();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * 0.9); //设置窗口宽度为屏幕的90%
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialog.show();

            remarkEdit = (EditText) view.findViewById(R.id.back_order_reason_remark_et);
            reasonText = (TextView) view.findViewById(R.id.back_order_reason_tv);
            Editable etText = remarkEdit.getText();
            // Puts the cursor at the end of any preset remark text.
            Selection.setSelection(etText, etText.length());
            RelativeLayout cancelRel = (RelativeLayout) view.findViewById(R.id.cancel_rel);
            RelativeLayout sureRel = (RelativeLayout) view.findViewById(R.id.sure_rel);
            cancelRel.setOnClickListener(this);
            sureRel.setOnClickListener(this);
            reasonText.setOnClickListener(this);

            // The popup selection updates both the reason field and the visible text; a null or
            // empty selection clears the text.
            reasonPopup = new ShowBackReasonListPopUpWindow(activity, new ShowBackReasonListPopUpWindow.OnShowPopUpListener() {
                @Override
                public void onReasonSelected(String reason) {
                    BackOrderReasonDialog.this.reason = reason;
                    reasonText.setText(!TextUtils.isEmpty(BackOrderReasonDialog.this.reason) ? BackOrderReasonDialog.this.reason : "");
                }
            });
        } catch (Exception e) {
            // Any failure while building the dialog is logged, and the partly built dialog is
            // closed.
            Log.e("BackOrderReasonDialog", "showDialog failed", e);
            dismissDialog(dialog);
        }

    }

    protected boolean isActivityAlive() {
        return this.activity != null && !this.activity.isFinishing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_rel:
                dismissDialog(dialog);
                break;
            case R.id.back_order_reason_tv:
                reason = reasonText.getText().toString().trim();
                if (reasonPopup != null) {
                    // The popup is anchored on the reason text and receives the reason currently
                    // shown there.
                    reasonPopup.showPopUp(reasonText, reason);
                }
                break;
            case R.id.sure_rel:
                reason = reasonText.getText().toString().trim();
                remark = remarkEdit.getText().toString().trim();
                // The reason is checked before the remark, so when both are empty only the reason
                // toast appears.
                if (TextUtils.isEmpty(reason)) {
                    T.showToast(activity, activity.getResources().getString(R.string.please_add_chargeback_reason));
                } else if (TextUtils.isEmpty(remark)) {
                    T.showToast(activity, activity.getResources().getString(R.string.please_add_remark_info));
                } else {
                    // The dialog closes only after the listener has been called; with no listener
                    // set, it stays open.
                    if (listener != null) {
                        listener.onReasonConfirmed(orderNo, reason, remark);
                        dismissDialog(dialog);
                    }
                }
                break;
        }
    }

    public interface BackOrderReasonDialogListener {
        void onReasonConfirmed(String orderNo, String reason, String remark);
    }
}
