/*
 * Dialog for moving a booking to a new date and time, picked on two wheels that share one area and
 * are switched by a date tab and a time tab. Each wheel reports changes through a listener into
 * the year, month, day, hour and minute fields, which refresh a preview label. Confirm turns those
 * fields into a "yyyy-MM-dd HH:mm:ss" string and passes it, with the booking id, to the callback
 * only when it lies after the current time. Open it through showDialog, which shows first so
 * onCreate binds the views, then resets the tab and seeds the wheels.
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

public class ChangeAppointmentDialog extends Dialog implements View.OnClickListener {
    private TextView timeText;
    private TextView dateButton;
    private TextView timeButton;
    private WheelDate dateWheel;
    private WheelTime timeWheel;
    private String bookingId;
    private OnDialogCallback callback;
    /**
     * Zero until the date wheel reports a date; confirm and the preview both need all three above
     * zero. Month is written into the MM field as-is.
     */
    private int year, month, day;
    /**
     * Zero until the time wheel reports, so a time that was never reported prints as 00:00.
     */
    private int minute, hour;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_date:
                // A tap on the tab that is already selected does nothing.
                if (!dateButton.isSelected()) {
                    dateButton.setSelected(true);
                    timeButton.setSelected(false);
                    switchWheelVisibility();
                }
                break;
            case R.id.btn_time:
                if (!timeButton.isSelected()) {
                    dateButton.setSelected(false);
                    timeButton.setSelected(true);
                    switchWheelVisibility();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // Confirm is ignored until a callback is set and the date wheel has reported a
                // date.
                if (callback != null && year > 0 && month > 0 && day > 0) {
                    // Each field is padded to two digits, e.g. month 3, day 7, hour 9 and minute 5
                    // give "-03-07 09:05:00" after the year; seconds are always 00.
                    String s = "" + year;
                    s += "-";
                    s += (month < 10) ? "0" + month : "" + month;
                    s += "-";
                    s += (day < 10) ? "0" + day : "" + day;
                    s += " ";
                    s += (hour < 10) ? "0" + hour : "" + hour;
                    s += ":";
                    s += (minute < 10) ? "0" + minute : "" + minute;
                    s += ":00";
                    // The string is read as local time in the default time zone, then compared as
                    // epoch milliseconds with the current time.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = format.parse(s);
                        long inputTime = date.getTime();
                        long curTime = System.currentTimeMillis();
                        // Only a time strictly after now is accepted, and the dialog then closes.
                        if (inputTime - curTime > 0) {
                            callback.onTimeConfirmed(bookingId, s);
                            dismiss();
                        } else {
                            if (inputTime - curTime <= 0) {
                                // For a time at or before now, a toast is shown and the dialog
                                // stays open.
                                T.showToast(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.subscribe_time_cannot_before_now_time));
                                break;
                            }
                        }
                    } catch (ParseException e) {
                        // A parse failure is only printed; nothing is sent and the dialog stays
                        // open.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    public ChangeAppointmentDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before content is set, since a window rejects feature requests once it has
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_appointment_dialog_wheel);
        // Replaces the default dialog background with a transparent one, so only the layout draws.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);
        // Applied after setCanceledOnTouchOutside(true), this turns cancelling off again, so
        // neither back nor an outside touch closes the dialog; only the cancel and confirm buttons
        // do.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams paras = window.getAttributes();
        paras.gravity = Gravity.CENTER;
        window.setAttributes(paras);
        // Views are bound here, so no view of the dialog may be touched before the first show.
        bindViews();
    }

    private void bindViews() {
        timeText = (TextView) findViewById(R.id.tv_subscribe_time);
        dateButton = (TextView) findViewById(R.id.btn_date);
        timeButton = (TextView) findViewById(R.id.btn_time);
        dateButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    // Wheels start 15 minutes after the given time, or after now if it is missing or unparsable
    private void initWheels(String dateStr) {
        // New wheels are built on every showDialog, each bound to its container in the layout.
        dateWheel = new WheelDate(findViewById(R.id.time_picker_one));
        Calendar c = Calendar.getInstance();
        dateWheel.setOnDateChangedListener(new WheelDate.OnDateChangedListener() {
            @Override
            public void onDateChanged(int y, int m, int d) {
                year = y;
                month = m;
                day = d;
                updateTimeText();
            }
        });
        timeWheel = new WheelTime(findViewById(R.id.time_picker_two));
        timeWheel.setOnDateChangedListener(new WheelTime.OnDateChangedListener() {
            @Override
            public void onTimeChanged(int h, int m) {
                hour = h;
                minute = m;
                updateTimeText();
            }
        });
        // A null or empty start value falls back to the current time.
        if (TextUtils.isEmpty(dateStr)) {
            int y = c.get(Calendar.YEAR);
            int m = c.get(Calendar.MONTH);
            int d = c.get(Calendar.DAY_OF_MONTH);
            int h = c.get(Calendar.HOUR_OF_DAY);
            int i = c.get(Calendar.MINUTE);
            i += 15;
            if (i >= 60) {
                h += 1;
                i -= 60;
            }
            setWheelsCarried(y, m, d, h, i);
        } else {
            try {
                // Expects a form like yyyy-MM-dd HH:mm. The month is turned into Calendar's
                // 0-based month, and any seconds are ignored.
                int y = Integer.parseInt(dateStr.split("-")[0]);
                int m = Integer.parseInt(dateStr.split("-")[1]) - 1;
                String temp = dateStr.split("-")[2];
                int d = Integer.parseInt(temp.split(" ")[0]);
                String tempTime = temp.split(" ")[1];
                int h = Integer.parseInt(tempTime.split(":")[0]);
                int i = Integer.parseInt(tempTime.split(":")[1]);
                i += 15;
                // Minutes past 59 carry into the hour, e.g. 10:50 becomes 11:05. An hour of 24
                // coming from 23:50 is left for setWheelsCarried to roll over.
                if (i >= 60) {
                    h += 1;
                    i -= 60;
                }
                setWheelsCarried(y, m, d, h, i);
            } catch (Exception e) {
                int y = c.get(Calendar.YEAR);
                int m = c.get(Calendar.MONTH);
                int d = c.get(Calendar.DAY_OF_MONTH);
                int h = c.get(Calendar.HOUR_OF_DAY);
                int i = c.get(Calendar.MINUTE);
                i += 15;
                if (i >= 60) {
                    h += 1;
                    i -= 60;
                }
                setWheelsCarried(y, m, d, h, i);
            }
        }
    }

    // Lets Calendar roll an hour of 24 into the next day, month or year before setting the wheels
    private void setWheelsCarried(int y, int m, int d, int h, int i) {
        Calendar n = Calendar.getInstance();
        // Clearing first drops the seconds and milliseconds of the current time, so only the given
        // fields shape the result.
        n.clear();
        // Calendar is lenient by default, so hour 24, minute 5 on one day becomes 00:05 on the
        // next.
        n.set(y, m, d, h, i);
        // The date wheel receives Calendar's 0-based month.
        dateWheel.setDate(n.get(Calendar.YEAR), n.get(Calendar.MONTH), n.get(Calendar.DAY_OF_MONTH));
        timeWheel.setTime(n.get(Calendar.HOUR_OF_DAY), n.get(Calendar.MINUTE));
    }

    private void updateTimeText() {
        // No preview is shown until the date wheel has reported. The label shows minutes but no
        // seconds, e.g. ending in "09:05".
        if (year > 0 && month > 0 && day > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(year).append("-")
                    .append(month < 10 ? "0" + month : month).append("-")
                    .append(day < 10 ? "0" + day : day).append(" ")
                    .append(hour < 10 ? "0" + hour : hour).append(":")
                    .append(minute < 10 ? "0" + minute : minute);
            timeText.setText(sb.toString());
        }
    }

    private void switchWheelVisibility() {
        // Visibility follows the time tab alone: when it is selected the time wheel shows,
        // otherwise the date wheel does.
        if (timeButton.isSelected()) {
            findViewById(R.id.time_picker_one).setVisibility(View.GONE);
            findViewById(R.id.time_picker_two).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.time_picker_two).setVisibility(View.GONE);
            findViewById(R.id.time_picker_one).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets to the date tab on every show, whatever tab was used last.
     */
    private void selectDateTab() {
        timeButton.setSelected(false);
        dateButton.setSelected(true);
        switchWheelVisibility();
    }

    public void setCallback(OnDialogCallback callback) {
        this.callback = callback;
    }

    public void showDialog(final String bookingId, String sendSubscribeTime) {
        this.bookingId = bookingId;
        // Showing comes first so onCreate has bound the tab views. Calling selectDateTab or
        // initWheels before it would hit null views on the first opening.
        super.show();
        selectDateTab();
        initWheels(sendSubscribeTime);
    }

    public interface OnDialogCallback {
        /**
         * Receives the booking id given to showDialog and the confirmed time as yyyy-MM-dd
         * HH:mm:ss.
         */
        void onTimeConfirmed(String bookingId, String dateString);
    }
}
