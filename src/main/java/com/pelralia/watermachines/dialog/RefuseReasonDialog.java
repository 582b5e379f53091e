/*
 * Shows a dialog, centred and 90% of the screen wide, in which the user types a refusal reason for
 * one order. The confirm button passes the trimmed reason to the listener, together with the order
 * id stored by the last showDialog call. showDialog must run before any click, because onClick
 * reads the edit field and the order id that it sets.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.utils.T;

/**
 * 拒单原因 Dialog: the reason for refusing one order is typed and handed to the listener with the
 * order id.
 */
public class RefuseReasonDialog implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private String orderId;
    private RefuseReasonDialogListener listener;
    private EditText reasonEdit;

    public interface RefuseReasonDialogListener {
        void onReasonSubmitted(String reason, String orderId);
    }

    public RefuseReasonDialog(Activity activity, RefuseReasonDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Does nothing while the activity is gone or finishing, or when the given dialog is null or
     * already hidden.
     */
    public void dismissDialog(Dialog dialog) {
        if (isActivityAlive() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A dialog that is still open is closed first, so one instance never has two dialogs on
     * screen.
     */
    public void showDialog(String orderId) {
        if (!isActivityAlive()) {
            return;
        }
        dismissDialog(dialog);
        this.orderId = orderId;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.refuse_reason_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // On a display 1080 px wide this gives (int) 972.0 = 972 px.
        lp.width = (int) (display.getWidth() * 0.9); //设置窗口宽度为屏幕的90%
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        dialog.show();

        reasonEdit = (EditText) view.findViewById(R.id.refuse_reason_et);
        RelativeLayout cancelRel = (RelativeLayout) view.findViewById(R.id.cancel_rel);
        RelativeLayout sureRel = (RelativeLayout) view.findViewById(R.id.sure_rel);
        // Both buttons share this object as their listener, and onClick tells them apart by view
        // id.
        cancelRel.setOnClickListener(this);
        sureRel.setOnClickListener(this);
    }

    protected boolean isActivityAlive() {
        return activity != null && !activity.isFinishing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_rel:
                dismissDialog(dialog);
                break;
            case R.id.sure_rel:
                // Because of trim, a reason of spaces only counts as empty: the toast appears and
                // the dialog stays open. With no listener set, a valid reason also leaves the
                // dialog open.
                String reason = reasonEdit.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    T.showToast(activity, activity.getResources().getString(R.string.must_enter_a_reason_to_refuse));
                } else if (listener != null) {
                    listener.onReasonSubmitted(reason, orderId);
                    dismissDialog(dialog);
                }
                break;
        }
    }
}
