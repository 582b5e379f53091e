/*
 * Collects an 18-character SN code in a dialog that is 95% of the screen wide. showDialog stores
 * the scan code and builds the views. The scan button clears the field and asks the listener to
 * scan, and the result comes back through fillSnCode. The confirm button checks the typed code and
 * hands it, with the current scan code, to the listener. scanCode is set by showDialog, replaced
 * by fillSnCode and read by both listener calls.
 */
package com.pelralia.watermachines.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.Selection;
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
import com.pelralia.watermachines.utils.StringUtil;
import com.pelralia.watermachines.utils.T;

/**
 * 输入SN码 Dialog, made like SimCodeDialog: the SN is typed, or scanned and filled in through
 * fillSnCode; it must be 18 letters or digits.
 */
public class SNCodeDialog implements View.OnClickListener {

	private EditText snCodeEdit;
	private Activity activity;
	private SnCodeDialogListener listener;
	private Dialog dialog;
	private String scanCode;

	public interface SnCodeDialogListener {
		public void onSnCodeConfirmed(String scanCode, String snCode);

		public void onScanRequested(String scanCode);
	}

	public SNCodeDialog(Activity activity, SnCodeDialogListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void dismissDialog(Dialog dialog) {
		if (isActivityAlive() && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void showDialog(String code) {
		if (!isActivityAlive()) {
			return;
		}
		dismissDialog(dialog);
		scanCode = code;
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(activity).inflate(R.layout.sn_code_dailog, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Display d = activity.getWindowManager().getDefaultDisplay();
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// On a display 1080 px wide this gives (int) 1026.0 = 1026 px.
		p.width = (int) (d.getWidth() * 0.95); // 设置宽度为屏幕宽度0.95
		dialogWindow.setAttributes(p);
		dialogWindow.setGravity(Gravity.CENTER);
		dialog.show();

		snCodeEdit = (EditText) view.findViewById(R.id.sn_code_et);
		view.findViewById(R.id.code_scan_rel).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.cancel_rel)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.sure_rel)).setOnClickListener(this);
	}

	/**
	 * 扫码填写SN码, while the dialog is showing.
	 */
	public void fillSnCode(String scanCode, String snCode) {
		// A result that arrives after the dialog has closed, or before it was first shown, is
		// dropped, and scanCode then keeps its old value.
		if (isActivityAlive() && dialog != null && dialog.isShowing() && snCodeEdit != null) {
			// A null or empty scan result empties the field instead of writing "null" into it.
			snCodeEdit.setText(TextUtils.isEmpty(snCode) ? "" : snCode);
			Editable etable = snCodeEdit.getText();
			// Puts the cursor after the last character, so further typing appends to the filled-in
			// code.
			Selection.setSelection(etable, etable.length());
			this.scanCode = scanCode;
		}
	}

	protected boolean isActivityAlive() {
		return activity != null && !activity.isFinishing();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.cancel_rel:
				dismissDialog(dialog);
				break;
			case R.id.sure_rel:
				// The checks run in order and stop at the first failure, each with its own toast:
				// empty, then rejected by StringUtil.isNumberOrLetter, then wrong length. For
				// example, "ABC123" passes the first two checks and fails the length check,
				// because it has 6 characters, not 18.
				String snCode = snCodeEdit.getText().toString().trim();
				if (TextUtils.isEmpty(snCode)) {
					T.showLong(activity, activity.getResources().getString(R.string.please_input_sn_information));
				} else if (!StringUtil.isNumberOrLetter(snCode)) {
					T.showLong(activity, activity.getResources().getString(R.string.sn_shouldnot_has_chinese));
				} else if (snCode.length() != 18) {
					T.showLong(activity, activity.getResources().getString(R.string.make_sure_sn_length_eighteen));
				} else if (listener != null) {
					listener.onSnCodeConfirmed(scanCode, snCode);
					dismissDialog(dialog);
				}
				break;
			case R.id.code_scan_rel:
				// The typed text is cleared before the listener is asked to scan. With no listener
				// set, the button does nothing, not even clearing the field.
				if (listener != null) {
					snCodeEdit.setText("");
					listener.onScanRequested(scanCode);
				}
				break;
		}
	}
}
