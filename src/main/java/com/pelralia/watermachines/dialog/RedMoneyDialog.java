/*
 * Shows a full-width dialog on a transparent background that offers a money value to accept, and
 * reports acceptance through RedMoneyDialogListener. showDialog stores the value, replaces any
 * dialog already showing and wires the accept button and the cancel area. onClick hands the stored
 * value to onAccept and closes the dialog on either action.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.watermachines.R;

/**
 * 红包对话框
 */
public class RedMoneyDialog implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private RedMoneyDialogListener listener;
    private String moneyValue;

    public RedMoneyDialog(Activity activity, RedMoneyDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void dismissDialog(Dialog dialog) {
        if (isActivityAlive() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDialog(String moneyValue) {
        try {
            if (isActivityAlive()) {
                dismissDialog(dialog);
                this.moneyValue = moneyValue;
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final View view = LayoutInflater.from(activity).inflate(R.layout.red_money_dialog, null);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);
                int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // A factor of 1.0 makes the dialog exactly the display width, and the window's
                // default background is replaced with the transparent drawable.
                lp.width = (int) (width * 1.0);
                dialogWindow.setAttributes(lp);
                dialogWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent));
                dialogWindow.setGravity(Gravity.CENTER);
                dialog.show();

                TextView moneyValueTv = (TextView) view.findViewById(R.id.money_value_tv);
                TextView describeTv = (TextView) view.findViewById(R.id.describe_tv);
                Button acceprtNowBt = (Button) view.findViewById(R.id.accepr_now_bt);
                RelativeLayout cancelRel = (RelativeLayout) view.findViewById(R.id.cancel_rel);

                cancelRel.setOnClickListener(this);
                acceprtNowBt.setOnClickListener(this);
            }
        }catch (Exception e){

        }
    }

    /**
     * False when the activity is null or finishing, which turns showDialog and dismissDialog into
     * no-ops.
     */
    protected boolean isActivityAlive() {
        if (activity == null || activity.isFinishing()) {
            return false;
        } else {
            return true;
        }
    }

    public interface RedMoneyDialogListener {
        public void onAccept(String moneyValue);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accepr_now_bt:
                if (listener != null) {
                    // The value passed is exactly the one given to showDialog; the dialog closes
                    // even when no listener is set.
                    listener.onAccept(moneyValue);
                }
                dismissDialog(dialog);
                break;
            case R.id.cancel_rel:
                dismissDialog(dialog);
                break;
        }
    }
}
