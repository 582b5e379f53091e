package com.pelralia.watermachines.view.datepicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelralia.watermachines.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year, month and day wheels side by side, in place of what the given container held. setDate takes
 * the month 0-based like Calendar; the listener gets the month 1-based, for the date set and each
 * time the user picks on a wheel.
 */
public class WheelDate {

    public interface OnDateChangedListener {
        void onDateChanged(int year, int month, int day);
    }

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private int startYear, year, month, day;
    private OnDateChangedListener listener;

    public WheelDate(View view) {
        LinearLayout row = new LinearLayout(view.getContext());
        yearWheel = addWheel(row);
        monthWheel = addWheel(row);
        dayWheel = addWheel(row);
        ((ViewGroup) view).removeAllViews();
        ((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        monthWheel.setItems(numbers(1, 12));
        yearWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                year = startYear + selectedIndex;
                updateDays();
                report();
            }
        });
        monthWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                month = selectedIndex;
                updateDays();
                report();
            }
        });
        dayWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                day = selectedIndex + 1;
                report();
            }
        });
    }

    /** Shows the given date; the year wheel runs from its year ten years on. */
    public void setDate(int year, int month, int day) {
        startYear = year;
        this.year = year;
        this.month = month;
        this.day = day;
        yearWheel.setItems(numbers(year, year + 10));
        yearWheel.setSeletion(0);
        monthWheel.setSeletion(month);
        updateDays();
        report();
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    // The day wheel holds the days of the chosen month; a day past its end becomes its last day.
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.min(day, days);
        dayWheel.setItems(numbers(1, days));
        dayWheel.setSeletion(day - 1);
    }

    private void report() {
        if (listener != null) {
            listener.onDateChanged(year, month + 1, day);
        }
    }

    static WheelView addWheel(LinearLayout row) {
        WheelView wheel = new WheelView(row.getContext());
        wheel.setOffset(2);
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** The numbers from..to as texts, two digits at least ("05"). */
    static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            list.add(i < 10 ? "0" + i : "" + i);
        }
        return list;
    }
}
