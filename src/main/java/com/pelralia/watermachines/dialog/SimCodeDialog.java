/*
 * Asks for a SIM card number in a dialog tied to a scanned code and, once the number passes
 * validation, reports the code and number to a listener. The scan button clears the field and asks
 * the listener to start a scan. The host then calls fillSimCode with the result, which fills the
 * field and replaces the stored code while the same dialog is still showing. The scanCode field is
 * shared by showDialog, fillSimCode and the confirm step, so confirm sends whichever code was set
 * last.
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
 * 输入SIM卡信息 Dialog
 */
public class SimCodeDialog implements android.view.View.OnClickListener {

	// SIM卡号编辑文本
	private EditText simCodeEdit;

	private Activity activity;
	private SimCodeDialogListener listener;
	private Dialog dialog;

	public interface SimCodeDialogListener {
		public void onSimCodeConfirmed(String scanCode, String simCode);

		public void onScanRequested(String scanCode);
	}

	public SimCodeDialog(Activity activity, SimCodeDialogListener listener) {
		this.activity = activity;
		this.listener = listener;
	}


	public void dismissDialog(Dialog dailog) {
		boolean isVisible = isActivityAlive();
		if (isVisible) {
			if (dailog != null && dailog.isShowing()) {
				dailog.dismiss();
			}
		}
	}

	private String scanCode;
	private String simCode;

	public void showDialog(String code) {
		try {
			if (isActivityAlive()) {
				// Closes any earlier dialog before building a new one, so only one is on screen.
				dismissDialog(dialog);

				scanCode = code;
				dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View view = LayoutInflater.from(activity).inflate(
						R.layout.sim_code_dailog, null);
				// 将布局设置给Dialog
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true); // 点击Dialog之外的区域时关闭Dialog
				Display d = activity.getWindowManager().getDefaultDisplay();
				// 获取对话框当前的参数值
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams p = dialogWindow.getAttributes();
				p.width = (int) (d.getWidth() * 0.95); // 设置宽度为屏幕宽度0.95

				dialogWindow.setAttributes(p);
				// 设置居中
				dialogWindow.setGravity(Gravity.CENTER);

				dialog.show();


				simCodeEdit = (EditText) view.findViewById(R.id.sim_code_et);

				Editable etable = simCodeEdit.getText();
				// Moves the cursor to the end of the current text. fillSimCode does the same after
				// setText.
				Selection.setSelection(etable, etable.length());

				// 扫描二维码
				RelativeLayout codeScanLayout = (RelativeLayout) view.findViewById(R.id.code_scan_rel);
				// 取消键
				RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.cancel_rel);
				// 确定键
				RelativeLayout sureLayout = (RelativeLayout) view.findViewById(R.id.sure_rel);

				cancelLayout.setOnClickListener(this);
				sureLayout.setOnClickListener(this);
				codeScanLayout.setOnClickListener(this);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 通过二维码扫码填写Sim卡信息
	 */
	public void fillSimCode(String scanCode, String simCode) {
		if (isActivityAlive()) {
			// A result that arrives when the dialog is closed or not yet built is dropped, and
			// scanCode keeps its old value.
			if (dialog != null && dialog.isShowing() && simCodeEdit != null) {
				// A null or empty simCode clears the field.
				simCodeEdit.setText((TextUtils.isEmpty(simCode)) ? "" : simCode);
				Editable etable = simCodeEdit.getText();
				Selection.setSelection(etable, etable.length());

				this.scanCode = scanCode;
			}
		}
	}


	protected boolean isActivityAlive() {
		if (activity != null && !activity.isFinishing()) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.cancel_rel:
				dismissDialog(dialog);
				break;
			case R.id.sure_rel:
				// Checks run in this order: not empty, no Chinese characters according to
				// StringUtil.hasNoChinese, and exactly 20 characters after trimming. For example,
				// a 19-character entry fails only the length check. Each failure shows a long
				// toast and keeps the dialog open.
				simCode = simCodeEdit.getText().toString().trim();

				if (TextUtils.isEmpty(simCode)) {

					T.showLong(activity, activity.getResources().getString(R.string.please_input_sim_information));
					break;
				} else if (!StringUtil.hasNoChinese(simCode)) {
					T.showLong(activity,activity.getResources().getString(R.string.sim_shouldnot_has_chinese));
					break;
				} else if(simCode.length() != 20){
					T.showLong(activity,activity.getResources().getString(R.string.please_makesure_sim_length));
					break;
				}

				// With no listener, a valid number is neither reported nor does the dialog close.
				if (listener != null) {

					listener.onSimCodeConfirmed(scanCode, simCode);
					dismissDialog(dialog);
				}
				break;

			case R.id.code_scan_rel:
				if (listener != null) {

					// Cleared before the scan request, so the field is empty until fillSimCode
					// puts the scanned value in.
					simCodeEdit.setText("");
					listener.onScanRequested(scanCode);
				}
				break;
		}
	}

}
