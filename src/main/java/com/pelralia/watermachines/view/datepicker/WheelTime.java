/*
 * Replaces the children of the given ViewGroup with a row of two wheels: hours 00-23 and minutes
 * 00-59. Both lists start at 0, so a wheel's selected index is the value itself. Each wheel's
 * listener stores its value and reports hour and minute together.
 */
package com.pelralia.watermachines.view.datepicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelralia.watermachines.view.WheelView;

/**
 * Hour (0-23) and minute (0-59) wheels side by side, in place of what the given container held. The
 * listener gets hour and minute for the time set and each time the user picks on a wheel.
 */
public class WheelTime {

    public interface OnDateChangedListener {
        void onTimeChanged(int hour, int minute);
    }

    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private int hour, minute;
    private OnDateChangedListener listener;

    public WheelTime(View view) {
        LinearLayout row = new LinearLayout(view.getContext());
        // Uses WheelDate's wheel setup: each wheel shows two rows above and below the middle and
        // takes an equal share of the row's width.
        hourWheel = WheelDate.addWheel(row);
        minuteWheel = WheelDate.addWheel(row);
        ((ViewGroup) view).removeAllViews();
        ((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        hourWheel.setItems(WheelDate.numbers(0, 23));
        minuteWheel.setItems(WheelDate.numbers(0, 59));
        hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                hour = selectedIndex;
                report();
            }
        });
        minuteWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                minute = selectedIndex;
                report();
            }
        });
    }

    /**
     * Values are expected within 0-23 and 0-59. setSeletion does not fire the wheel listeners, so
     * report() is called here to pass the set time on.
     */
    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        hourWheel.setSeletion(hour);
        minuteWheel.setSeletion(minute);
        report();
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    private void report() {
        if (listener != null) {
            listener.onTimeChanged(hour, minute);
        }
    }
}
