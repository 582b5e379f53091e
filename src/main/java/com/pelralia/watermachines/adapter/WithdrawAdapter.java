/*
 * Shows an int array as a plain text list, one amount a row, using the platform's
 * simple_list_item_1 row layout and its text1 view.
 */
package com.pelralia.watermachines.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the withdraw amounts offered by BonusesWithdrawDialog, one amount a row.
 */
public class WithdrawAdapter extends BaseAdapter {

    private int[] amounts;
    private Activity activity;

    public WithdrawAdapter(int[] amounts, Activity activity) {
        this.amounts = amounts;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list rather than failing on length.
        return amounts == null ? 0 : amounts.length;
    }

    @Override
    public Object getItem(int position) {
        // The amount is returned boxed as an Integer, and getItemId is the position itself.
        return amounts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only a new row is inflated; either way text1 gets
        // the amount as decimal text, so 100 shows "100".
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(amounts[position] + "");
        return convertView;
    }
}
