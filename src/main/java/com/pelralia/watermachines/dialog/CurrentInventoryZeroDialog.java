/*
 * Shows a centered notice about zero current stock and the number of installations waiting, with
 * two actions reported through CurrentInventoryZeroDialogListener. showDialog stores the product
 * id, name and buttonType, builds the dialog and wires both buttons. onClick then uses buttonType
 * to decide whether the first button continues the booking or only closes the dialog.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.watermachines.R;

/**
 * 当前库存为0提示对话框
 */
public class CurrentInventoryZeroDialog implements View.OnClickListener {

    private Activity activity;
    private CurrentInventoryZeroDialogListener listener;
    private Dialog dialog;
    private String productId;
    private String productName;
    /**
     * Only 0 and 1 restyle the first button in showDialog; any other value keeps the layout's own
     * text, and the first button then only closes the dialog.
     */
    private int buttonType;//0:继续预约，1:取消

    public CurrentInventoryZeroDialog(Activity activity, CurrentInventoryZeroDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Replaces any dialog already showing and sizes the new one to 90% of the display width, e.g.
     * 1080 px gives 972 px. Exceptions during setup are caught and dropped.
     */
    public void showDialog(int currentInventoryZero, int waitInstallNumber, String productId, String productName, int buttonType) {
        try {
            if (isActivityAlive()) {
                this.productId = productId;
                this.productName = productName;
                this.buttonType = buttonType;
                dismissDialog(dialog);
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final View view = LayoutInflater.from(activity).inflate(R.layout.current_inventory_zero_dialog, null);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);
                int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = (int) (width * 0.9);
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.CENTER);
                dialog.show();

                TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
                // The message joins three string resources around the two counts; for example, 0
                // in stock and 3 waiting produce current_inventory text + "0" +
                // under_instrall_number text + "3" + cannnot_appointment text.
                contentTv.setText(activity.getResources().getString(R.string.current_inventory) + currentInventoryZero + activity.getResources().getString(R.string.under_instrall_number) + waitInstallNumber + activity.getResources().getString(R.string.cannnot_appointment));
                RelativeLayout continueSubscribeRel = (RelativeLayout) view.findViewById(R.id.continue_subscribe_rel);
                RelativeLayout applyOrBorrowRel = (RelativeLayout) view.findViewById(R.id.apply_or_borrow_rel);
                TextView continueCancelTv = (TextView) view.findViewById(R.id.continue_cancel_tv);
                // Mode 0 labels the first button to continue booking in blue, and mode 1 labels it
                // cancel in gray.
                if (this.buttonType == 0) {
                    continueCancelTv.setText(activity.getResources().getString(R.string.continue_subscribe));
                    continueCancelTv.setTextColor(activity.getResources().getColor(R.color.shallow_blue));
                }else if (this.buttonType == 1) {
                    continueCancelTv.setText(activity.getResources().getString(R.string.cancel));
                    continueCancelTv.setTextColor(activity.getResources().getColor(R.color.text_gray));
                }

                continueSubscribeRel.setOnClickListener(this);
                applyOrBorrowRel.setOnClickListener(this);
            }
        }catch (Exception e){

        }
    }

    public void dismissDialog(Dialog dialog) {
        if (isActivityAlive() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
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

    public interface CurrentInventoryZeroDialogListener {

        public void onContinue(String productId, String name);

        public void onApply();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_subscribe_rel:
                // onContinue fires only in mode 0 with a listener present; the dialog closes in
                // every case.
                if (listener != null && buttonType == 0) {
                    listener.onContinue(productId, productName);
                }
                dismissDialog(dialog);
                break;
            case R.id.apply_or_borrow_rel:
                // The apply button needs a listener; without one it neither calls anything nor
                // closes the dialog.
                if (listener != null) {
                    listener.onApply();
                    dismissDialog(dialog);
                }
                break;
        }
    }
}
