/*
 * Collects raw-water readings for a device before service starts and passes them to a listener.
 * showDialog resets the source to tap water, builds a dialog 90% of the screen width, and wires
 * the radio group and the buttons, catching and ignoring any exception. The radio group switches
 * waterSourceType and shows or hides the other-source input. On confirm, the entries are validated
 * and the source type is mapped to the flag string that the listener receives.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.utils.T;

/**
 * 开始服务 Dialog
 */
public class StartServiceDialog implements android.view.View.OnClickListener {

	//输入原水TDS / 投水量／其他原水来源
	private EditText tdsEdit;
	private EditText gageEdit;
	private EditText otherSourceEdit;

	//水源信息选择  默认选择自来水
	private RadioGroup sourceRadioGroup;
	// 自来水水源
	private RadioButton tapWaterRadio;
	// 其他水源
	private RadioButton otherWaterRadio;
	//自来水／其他原水来源（默认自来水）
	private int waterSourceType = 0;// 默认“自来水”
	/**
	 * Shown only when the other-source radio button is checked.
	 */
	private LinearLayout otherSourceArea;

	private Activity activity;
	private StartServiceDialogListener listener;
	private Dialog dialog;

	public interface StartServiceDialogListener {
		public void onServiceStarted(String deviceId, String waterSourceFlag, String tds,
									 String gage, String otherSource);
	}

	public StartServiceDialog(Activity activity, StartServiceDialogListener listener) {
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

	private String deviceId;
	/**
	 * Derived on confirm from waterSourceType, with the values reversed: type 0 gives "1" and type
	 * 1 gives "0".
	 */
	private String  waterSourceFlag;//1：自来水  0：其他水源
	private String tds;
	private String gage;
	private String otherSource;

	public void showDialog(String deviceId) {
		try {
			if (isActivityAlive()) {
				dismissDialog(dialog);

				this.deviceId = deviceId;
				// Reset on each show, so a new dialog starts with tap water whatever the previous
				// one used.
				waterSourceType = 0;// 默认“自来水”

				dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View view = LayoutInflater.from(activity).inflate(
						R.layout.start_service_dialog, null);
				// 将布局设置给Dialog
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true); // 点击Dialog之外的区域时关闭Dialog
				Display d = activity.getWindowManager().getDefaultDisplay();
				// 获取对话框当前的参数值
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams p = dialogWindow.getAttributes();
				// For example, a display 1080 px wide gives a dialog 972 px wide.
				p.width = (int) (d.getWidth() * 0.9); // 设置宽度为屏幕宽度0.9

				dialogWindow.setAttributes(p);
				// 设置居中
				dialogWindow.setGravity(Gravity.CENTER);

				dialog.show();

				otherSourceArea = (LinearLayout) view.findViewById(R.id.other_water_source_linout);
				//原水TDS
				tdsEdit = (EditText) view.findViewById(R.id.raw_water_tds_et);
				//投水量
				gageEdit = (EditText) view.findViewById(R.id.raw_water_gage_et);
				//其他水源
				otherSourceEdit = (EditText) view.findViewById(R.id.other_water_source_et);
				//水源信息选择
				sourceRadioGroup = (RadioGroup) view.findViewById(R.id.raw_water_source_rg);
				tapWaterRadio = (RadioButton) view.findViewById(R.id.tape_water_rb);
				otherWaterRadio = (RadioButton) view.findViewById(R.id.other_water_rb);

				sourceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (group.getCheckedRadioButtonId()) {
							case R.id.tape_water_rb:
								waterSourceType = 0;
								// Switching back to tap water clears the other-source text, so it
								// is sent as "".
								otherSourceEdit.setText("");
								otherSourceArea.setVisibility(View.GONE);
								break;
							case R.id.other_water_rb:
								waterSourceType = 1;
								otherSourceArea.setVisibility(View.VISIBLE);
								break;
						}

					}
				});
				RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.cancel_rel);
				RelativeLayout sureLayout = (RelativeLayout) view.findViewById(R.id.sure_rel);
				cancelLayout.setOnClickListener(this);
				sureLayout.setOnClickListener(this);
			}
		} catch (Exception e) {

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

				tds = tdsEdit.getText().toString().trim();
				gage = gageEdit.getText().toString().trim();
				otherSource = otherSourceEdit.getText().toString().trim();

				// Checks run in this order: the other-source text (only for type 1), then TDS,
				// then gage. The first empty field shows a toast and keeps the dialog open. The
				// values are not checked as numbers.
				if(waterSourceType == 1 && TextUtils.isEmpty(otherSource)){

					T.showShort(activity,activity.getResources().getString(R.string.input_other_water_source));
					break;
				}else if(TextUtils.isEmpty(tds)){

					T.showShort(activity,activity.getResources().getString(R.string.input_raw_water_tds));
					break;
				}else if(TextUtils.isEmpty(gage)){

					T.showShort(activity,activity.getResources().getString(R.string.input_raw_water_gage));
					break;
				}
				// With no listener, valid input is neither reported nor does the dialog close.
				if (listener != null) {

					if(waterSourceType ==0){
						waterSourceFlag = "1";
					}else if(waterSourceType ==1){
						waterSourceFlag = "0";
					}

					// otherSource is sent for both source types; for tap water it is empty because
					// the field was cleared when tap water was chosen.
					listener.onServiceStarted(deviceId, waterSourceFlag, tds, gage,otherSource);

					dismissDialog(dialog);
				}
				break;
		}
	}

}
