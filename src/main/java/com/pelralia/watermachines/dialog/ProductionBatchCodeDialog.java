/*
 * Shows a centered dialog for typing or scanning a production batch code and reports through
 * ProductionBatchCodeDialogListener. showDialog remembers the current code as the old value and
 * builds the dialog. Scanning clears the field and hands the old code to onScanCode with the
 * dialog left open, and refreshBatchCode can later fill the field while the dialog is still
 * showing. Confirm validates the typed code and passes both old and new codes to onConfirm.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.utils.StringUtil;
import com.pelralia.watermachines.utils.T;

/**
 * 扫面生产批次条码对话框
 */
public class ProductionBatchCodeDialog implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private ProductionBatchCodeDialogListener listener;
    private EditText batchCodeEt;
    /**
     * Old code given to showDialog or refreshBatchCode; sent back unchanged in onScanCode and
     * onConfirm.
     */
    private String batchCode;
    private String inputCode;

    public ProductionBatchCodeDialog(Activity activity, ProductionBatchCodeDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void dismissDialog(Dialog dialog) {
        if (isActivityAlive() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Replaces any dialog already showing; the width is 95% of the display. Exceptions during
     * setup are caught and dropped.
     */
    public void showDialog(String batchCode) {
        try {
            if (isActivityAlive()) {
                dismissDialog(dialog);
                this.batchCode = batchCode;
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final View view = LayoutInflater.from(activity).inflate(R.layout.production_batch_code_dailog, null);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);
                int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = (int) (width * 0.95);
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.CENTER);
                dialog.show();

                batchCodeEt = (EditText) view.findViewById(R.id.production_batch_code_et);
                Editable editable = batchCodeEt.getText();
                // Puts the cursor after whatever text the freshly inflated field starts with.
                Selection.setSelection(editable, editable.length());
                RelativeLayout codeScanRel = (RelativeLayout) view.findViewById(R.id.code_scan_rel);
                RelativeLayout cancelRel = (RelativeLayout) view.findViewById(R.id.cancel_rel);
                RelativeLayout sureRel = (RelativeLayout) view.findViewById(R.id.sure_rel);

                cancelRel.setOnClickListener(this);
                sureRel.setOnClickListener(this);
                codeScanRel.setOnClickListener(this);
            }
        }catch (Exception e){

        }
    }

    /**
     * Acts only while the dialog is showing. A null or empty new code clears the field, the cursor
     * moves to the end, and oldBatchCode becomes the old value for the next onConfirm.
     */
    public void refreshBatchCode(String oldBatchCode, String newBatchCode) {
        if (isActivityAlive() && dialog != null && dialog.isShowing() && batchCodeEt != null) {
            batchCodeEt.setText(TextUtils.isEmpty(newBatchCode) ? "" : newBatchCode);
            Editable editable = batchCodeEt.getText();
            Selection.setSelection(editable, editable.length());
            batchCode = oldBatchCode;
        }
    }

    protected boolean isActivityAlive() {
        if (activity == null || activity.isFinishing()) {
            return false;
        } else {
            return true;
        }
    }

    public interface ProductionBatchCodeDialogListener {
        public void onScanCode(String batchCode);

        public void onConfirm(String oldBatchCode, String newBatchCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_rel:
                dismissDialog(dialog);
                break;
            case R.id.sure_rel:
                // The checks run in order: non-empty, then StringUtil.isNumberOrLetter, then
                // exactly 14 characters. Each failure shows a long message and keeps the dialog
                // open; for example, "AB12" passes the first two checks and fails on its length of
                // 4.
                inputCode = batchCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(inputCode)) {
                    T.showLong(activity, activity.getResources().getString(R.string.input_production_batch_code));
                    return;
                }
                if (!StringUtil.isNumberOrLetter(inputCode)) {
                    T.showLong(activity, activity.getResources().getString(R.string.production_batch_code_only_number_letter));
                    return;
                }
                if (inputCode.length() != 14) {
                    T.showLong(activity, activity.getResources().getString(R.string.production_batch_code_length_error));
                    return;
                }
                // Without a listener, a valid code is not reported and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm(batchCode,inputCode);
                    dismissDialog(dialog);
                }
                break;
            case R.id.code_scan_rel:
                if (listener != null) {
                    // The field is cleared before the callback and the dialog stays open, so
                    // refreshBatchCode, which requires a showing dialog, can fill in a new code.
                    batchCodeEt.setText("");
                    listener.onScanCode(batchCode);
                }
                break;
        }
    }
}
