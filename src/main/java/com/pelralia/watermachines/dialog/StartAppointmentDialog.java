/*
 * Lets the user choose an appointment time for a work order with two wheel pickers, one for the
 * date and one for the time, and returns the result as text to a callback. onCreate sets up the
 * window and binds the views. That is why showDialog calls show() first, which runs onCreate on
 * the first show, before it uses addressText. showDialog then selects the date tab and calls
 * initPickers, which registers the change listeners and sets both wheels to 15 minutes from now.
 * The picker listeners write the year-to-minute fields, which feed both the summary label and the
 * confirm step. Confirm sends the time only when it is later than the current time.
 */
package com.pelralia.watermachines.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.utils.T;
import com.pelralia.watermachines.view.datepicker.WheelDate;
import com.pelralia.watermachines.view.datepicker.WheelTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StartAppointmentDialog extends Dialog implements View.OnClickListener {

	private TextView addressText;
	private TextView subscribeTimeText;
	private WheelDate datePicker;//datepicker
	private WheelTime timePicker;//timepicker
	private TextView dateButton;
	private TextView timeButton;

	/**
	 * These fields stay 0 until a picker listener writes them. updateSubscribeTime and confirm
	 * both treat a zero year, month or day as not yet set.
	 */
	private int year;//年点击的值
	private int month;//月点击的值
	private int day;//日点击的值
	private int hour;//时点击的值
	private int minute;//分点击的值

	private String workOrderId;
	private String address;
	private OnDialogCallback callback;

	public StartAppointmentDialog(Context context) {
		super(context);
	}

	/**
	 * Has to run after setContentView, because findViewById searches the content view. onCreate
	 * calls it in that order.
	 */
	private void bindViews(){
		addressText = (TextView) findViewById(R.id.tv_address);
		subscribeTimeText = (TextView) findViewById(R.id.tv_subscribe_time);
		dateButton = (TextView) findViewById(R.id.btn_date);
		timeButton = (TextView) findViewById(R.id.btn_time);

		dateButton.setOnClickListener(this);
		timeButton.setOnClickListener(this);

		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	private void initPickers(){
		datePicker = new WheelDate(findViewById(R.id.time_picker_one));
		Calendar calendar = Calendar.getInstance();
		datePicker.setOnDateChangedListener(new WheelDate.OnDateChangedListener() {
			@Override
			public void onDateChanged(int y, int m, int d) {
				year = y;
				month = m;
				day = d;
				updateSubscribeTime();
			}
		});

		timePicker = new WheelTime(findViewById(R.id.time_picker_two));
		timePicker.setOnDateChangedListener(new WheelTime.OnDateChangedListener() {
			@Override
			public void onTimeChanged(int h, int m) {
				hour = h;
				minute = m;
				updateSubscribeTime();
			}
		});

		// 默认预约时间为当前时间15分钟之后
		calendar.add(Calendar.MINUTE, 15);
		// Every field is read after the 15-minute shift, so a shift past midnight moves the date
		// as well. For example, 23:50 becomes 00:05 on the next day. Calendar.MONTH counts January
		// as 0 and is passed to setDate unchanged.
		int y = calendar.get(Calendar.YEAR);
		int mon = calendar.get(Calendar.MONTH);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		datePicker.setDate(y, mon , d);
		timePicker.setTime(h, min);
	}

	private void updateSubscribeTime(){
		// For example, month 3, day 7, hour 9 and minute 5 show as "-03-07 09:05" after the year.
		if(year > 0 && month > 0 && day > 0){
			StringBuilder sb = new StringBuilder();
			sb.append(year).append("-").append(month < 10 ? ("0" + month):(month))
					.append("-").append(day < 10 ? ("0" + day):(day)).append(" ")
					.append(hour < 10 ? ("0" + hour):(hour)).append(":").append(minute < 10 ? ("0" + minute):(minute));
			subscribeTimeText.setText(sb.toString());
		}
	}

	/**
	 * Exactly one wheel is visible: the time wheel when the time tab is selected, otherwise the
	 * date wheel.
	 */
	private void updatePickerVisibility(){
		if(timeButton.isSelected()){
			findViewById(R.id.time_picker_one).setVisibility(View.GONE);
			findViewById(R.id.time_picker_two).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.time_picker_two).setVisibility(View.GONE);
			findViewById(R.id.time_picker_one).setVisibility(View.VISIBLE);
		}
	}

	private void selectDateTab(){
		timeButton.setSelected(false);
		dateButton.setSelected(true);
		updatePickerVisibility();
	}

	public void setCallback(OnDialogCallback callback) {
		this.callback = callback;
	}

	public void showDialog(String workOrderId, String address){
		this.workOrderId = workOrderId;
		this.address = address;
		super.show();
		// A null or empty address shows as blank.
		addressText.setText(!TextUtils.isEmpty(this.address) ? this.address : "");
		selectDateTab();
		// Runs on every showDialog, so the wheels get new listeners and are reset to 15 minutes
		// from now each time.
		initPickers();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_date :
				// Tapping the tab that is already selected does nothing.
				if(!dateButton.isSelected()){
					dateButton.setSelected(true);
					timeButton.setSelected(false);
					updatePickerVisibility();
				}
				break;

			case R.id.btn_time :
				if(!timeButton.isSelected()){
					dateButton.setSelected(false);
					timeButton.setSelected(true);
					updatePickerVisibility();
				}
				break;

			case R.id.btn_cancel :
				this.dismiss();
				break;

			case R.id.btn_confirm :
				// Confirming does nothing if there is no callback or no date has been set yet.
				if(callback != null && year > 0 && month > 0 && day > 0){
					// Each part is zero-padded and joined into "yyyy-MM-dd HH:mm:ss" with the
					// seconds fixed at 00. For example, minute 5 becomes "05" and the string ends
					// in ":05:00". The same string is parsed back for the comparison with now and
					// then sent to the callback unchanged.
					String Stryear = year + "";
					String Strmonth = month < 10 ? ("0" + month) : ("" + month);
					String Strday = day < 10 ? ("0" + day) : ("" + day);
					String Strhour = hour < 10 ? ("0" + hour) : ("" + hour);
					String Strminute = minute < 10 ? ("0" + minute) : ("" + minute);

					String subscribleTime = Stryear + "-" + Strmonth + "-" + Strday + " "+ Strhour + ":" + Strminute + ":00";

					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
					try {
						Date mDate = format.parse(subscribleTime);

						// A time that is not after now shows a toast through the application
						// instance and keeps the dialog open.
						if(mDate.getTime() > System.currentTimeMillis()){
							callback.onAppointmentConfirmed(workOrderId, subscribleTime, address);
							this.dismiss();
						}else{
							T.showShort(MyApplication.getInstance(),MyApplication.getInstance().getResources().getString(R.string.subscribe_time_cannot_before_now_time));
						}

					} catch (ParseException e) {
						// On a parse failure only the stack trace is printed; the callback is not
						// called and the dialog stays open.
						e.printStackTrace();
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requesting the feature has to come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.start_appointment_dialog);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		this.setCanceledOnTouchOutside(true);
		// Set after setCanceledOnTouchOutside, so the back key does not cancel the dialog.
		this.setCancelable(false);

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

		bindViews();
	}

	/**
	 * subscribeTime arrives in the form "yyyy-MM-dd HH:mm:ss".
	 */
	public interface OnDialogCallback {
		public void onAppointmentConfirmed(String workOrderId, String subscribeTime, String address);
	}
}
