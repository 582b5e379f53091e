/*
 * Collects contract-signing details for a device in a dialog and passes them to a listener in one
 * of two ways: as the full record entered in the app, or as a bare request to sign through the
 * official account. showDialog resets the mode to app entry, clears the deadline and creates a
 * contract number from "YMAPP", today's yyyyMMdd and StringUtil.getRandomString(5). It then binds
 * the views and wires the radio group, the deadline popup and the buttons, catching and ignoring
 * any exception. The deadline text picked in ShowContractDeadlinePopUpWindow is kept as a string
 * and is turned into a year count only when the user confirms.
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
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.utils.IDCard;
import com.pelralia.watermachines.utils.StringUtil;
import com.pelralia.watermachines.utils.T;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 签约提交合同 Dialog
 */
public class SignContractDialog implements android.view.View.OnClickListener {

	// 取消键
	private RelativeLayout cancelLayout;
	// 确定键
	private RelativeLayout sureLayout;
	private TextView userNameText;
	private TextView telText;
	private TextView confirmationSlipText;
	private TextView deadlineText;
	private EditText identityIdEdit;
	private EditText emailEdit;
	private EditText addressEdit;

	//填写签约信息的地址（APP／官方公众号）  默认APP填写
	private RadioGroup addressRadioGroup;
	// app 填写签约信息
	private RadioButton appSignRadio;
	// 官方公众号填写签约信息
	private RadioButton officialAccountsRadio;

	// 合同期限选择
	private RelativeLayout deadlineLayout;

	private Activity activity;
	private SignContractDialogListener listener;
	private Dialog dialog;

	/**
	 * Created anew in each showDialog; onClick opens it when the deadline row is tapped.
	 */
	private ShowContractDeadlinePopUpWindow deadlinePopUp;

	public interface SignContractDialogListener {
		public void onContractSigned(String deviceId, String contractNo, String deviceName, int contractYear,
									 String contacts, String tel, String identityId, String email, String address);

		public void onOfficialSignSubmitted(String deviceId);
	}

	public SignContractDialog(Activity activity, SignContractDialogListener listener) {
		this.activity = activity;
		this.listener = listener;
	}


	/**
	 * Closes the given dialog only while the activity is alive and the dialog is showing. A null
	 * dialog is ignored.
	 */
	public void dismissDialog(Dialog dailog) {
		boolean isVisible = isActivityAlive();
		if (isVisible) {
			if (dailog != null && dailog.isShowing()) {
				dailog.dismiss();
			}
		}
	}

	/**
	 * contractNo, deviceId, deviceName, userName and tel are set by showDialog. identityId, email
	 * and address are read from the edit boxes only on confirm.
	 */
	private String contractNo;
	private String deviceId;
	private String deviceName;
	private String deadline;
	private String userName;
	private String tel;
	private String identityId;
	private String email;
	private String address;
	/**
	 * true selects app entry and false selects the official-account path. showDialog sets it back
	 * to true, so app entry is the default.
	 */
	private boolean appSignSelected = true;
	private LinearLayout appSignArea;
	/**
	 * Stays -1 until a valid deadline is parsed on confirm.
	 */
	private int contractYears = -1;

	public void showDialog(String deviceId, String deviceName, String userName, String tel) {
		try {
			if (isActivityAlive()) {
				// Closing the previous dialog first keeps a single instance on screen when
				// showDialog is called again.
				dismissDialog(dialog);

				appSignSelected = true;
				// Cleared so that a deadline picked in an earlier dialog cannot pass validation in
				// this one.
				deadline = "";

				this.deviceId = deviceId;
				this.deviceName = deviceName;

				dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View view = LayoutInflater.from(activity).inflate(
						R.layout.sign_contract_dailog, null);
				// 将布局设置给Dialog
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true); // 点击Dialog之外的区域时关闭Dialog
				Display d = activity.getWindowManager().getDefaultDisplay();
				// 获取对话框当前的参数值
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams p = dialogWindow.getAttributes();
				// For example, a display 1080 px wide gives a dialog 1026 px wide.
				p.width = (int) (d.getWidth() * 0.95); // 设置宽度为屏幕宽度0.95

				dialogWindow.setAttributes(p);
				// 设置居中
				dialogWindow.setGravity(Gravity.CENTER);

				dialog.show();

				cancelLayout = (RelativeLayout) view.findViewById(R.id.cancel_rel);
				sureLayout = (RelativeLayout) view.findViewById(R.id.sure_rel);
				// 签约合同期限
				deadlineLayout = (RelativeLayout) view.findViewById(R.id.contract_deadline_rel);
				// 合同编号（默认）
				confirmationSlipText = (TextView) view.findViewById(R.id.confirmation_slip_tv);
				// app填写签约信息区域
				appSignArea = (LinearLayout) view.findViewById(R.id.app_sign_area_linout);
				userNameText = (TextView) view.findViewById(R.id.contract_usename_tv);
				telText = (TextView) view.findViewById(R.id.contract_tel_tv);
				identityIdEdit = (EditText) view.findViewById(R.id.contract_identity_id_et);
				emailEdit = (EditText) view.findViewById(R.id.contract_email_et);
				addressEdit = (EditText) view.findViewById(R.id.contract_address_et);
				deadlineText = (TextView) view.findViewById(R.id.contract_deadline_tv);
				// 填写签约信息地址
				addressRadioGroup = (RadioGroup) view.findViewById(R.id.sign_contract_address_rg);
				appSignRadio = (RadioButton) view.findViewById(R.id.app_sign_contract_rb);
				officialAccountsRadio = (RadioButton) view.findViewById(R.id.official_accounts_sign_contract_rb);

				// 默认产生合同编号
				contractNo = "YMAPP" + new SimpleDateFormat("yyyyMMdd").format(new Date())
						+ StringUtil.getRandomString(5);

				this.userName = userName;
				this.tel = tel;

				userNameText.setText(this.userName);
				telText.setText(this.tel);
				confirmationSlipText.setText(this.contractNo);

				deadlineLayout.setOnClickListener(this);
				addressRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Reads the group's checked id. In official mode the app-entry area is
						// hidden, and on confirm its fields are neither checked nor sent.
						switch (group.getCheckedRadioButtonId()) {
							case R.id.app_sign_contract_rb:
								appSignSelected = true;
								appSignArea.setVisibility(View.VISIBLE);
								break;
							case R.id.official_accounts_sign_contract_rb:
								appSignSelected = false;
								appSignArea.setVisibility(View.GONE);
								break;
						}

					}
				});
				deadlinePopUp = new ShowContractDeadlinePopUpWindow(activity, new ShowContractDeadlinePopUpWindow.OnShowPopUpListener() {
					@Override
					public void onDeadlineSelected(String deadline) {
						// The popup's string is always stored. The label changes only for a
						// non-empty value, so an empty pick clears the field but leaves the old
						// text showing.
						SignContractDialog.this.deadline = deadline;

						if (isActivityAlive()) {
							if (!TextUtils.isEmpty(SignContractDialog.this.deadline)) {

								deadlineText.setText(SignContractDialog.this.deadline);
							}
						}
					}
				});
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

				if (listener != null) {

					// Checks run in this order: deadline, ID number, email, address. The first
					// check that fails shows a toast and breaks out, which leaves the dialog open.
					if (appSignSelected) {
						if (TextUtils.isEmpty(deadline)) {
							T.showShort(activity, activity.getResources().getString(R.string.choose_contract_deadline));
							break;
						} else {
							// The year count is the text before the first "年", read with
							// Integer.parseInt. For example, "2年" gives 2.
							contractYears = Integer.parseInt(deadline.split("年")[0].toString());

							// Only 1, 2 or 3 years are accepted; any other number asks the user to
							// choose again.
							if (contractYears == 1 || contractYears == 2 || contractYears == 3) {

							} else {

								T.showShort(activity, activity.getResources().getString(R.string.choose_contract_deadline_again));
								break;
							}
						}

						identityId = identityIdEdit.getText().toString().trim();

						if (TextUtils.isEmpty(identityId)) {

							T.showShort(activity, activity.getResources().getString(R.string.input_contract_identity_id));
							break;
						} else {

							boolean isIDCard = false;
							// A ParseException from IDCard.isValid leaves isIDCard false, so the
							// number is treated as invalid.
							try {
								isIDCard = IDCard.isValid(identityId);
							} catch (ParseException e) {

							}

							if (!isIDCard) {
								T.showShort(activity, activity.getResources().getString(R.string.make_sure_idcard_format));
								break;
							}
						}

						email = emailEdit.getText().toString().trim();

						if (TextUtils.isEmpty(email)) {

							T.showShort(activity, activity.getResources().getString(R.string.input_contract_email));
							break;
						} else {

							if (!StringUtil.isEmail(email)) {

								T.showShort(activity, activity.getResources().getString(R.string.make_sure_mail_format));
								break;
							}
						}

						address = addressEdit.getText().toString().trim();

						if (TextUtils.isEmpty(address)) {

							T.showShort(activity, activity.getResources().getString(R.string.input_contract_address));
							break;
						}


						// app填写签约信息
						listener.onContractSigned(deviceId, contractNo, deviceName, contractYears, userName,
								tel, identityId, email, address);
					} else {

						//官方公众号填写签约信息
						listener.onOfficialSignSubmitted(deviceId);
					}

					// Closes the dialog after either callback. With a null listener, nothing is
					// checked or sent and the dialog stays open.
					dismissDialog(dialog);
				}
				break;

			case R.id.contract_deadline_rel:
				if (isActivityAlive()) {
					if (deadlinePopUp != null) {

						// Anchors the popup below the deadline label and passes its current
						// trimmed text, or "" when the label is blank.
						deadlinePopUp.showPopUp(deadlineText,
								(!TextUtils.isEmpty(deadlineText.getText().toString().trim())) ? deadlineText.getText().toString().trim() : "");
					}

				}
				break;
		}
	}

}
