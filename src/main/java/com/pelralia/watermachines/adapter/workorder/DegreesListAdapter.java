/*
 * Shows a list of plain strings, one per row, in a single text view, and reuses rows through a
 * ViewHolder stored in each row's tag. No selection is tracked. getItem returns the raw string and
 * getItemId is just the position.
 */
package com.pelralia.watermachines.adapter.workorder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.watermachines.R;

import java.util.List;

public class DegreesListAdapter extends BaseAdapter {

    /**
     * Held by reference, so the row count follows the caller's list.
     */
    private List<String> degrees;
    private Context context;

    public DegreesListAdapter(Context context, List<String> degrees) {
        this.degrees = degrees;
        this.context = context;
    }

    @Override
    public int getCount() {
        return degrees.size();
    }

    @Override
    public Object getItem(int position) {
        return degrees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String degree = degrees.get(position);
        ViewHolder holder;
        // A row is inflated only when none is recycled; otherwise the holder stored on first
        // inflation supplies the text view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.degree_type_item, null);
            holder = new ViewHolder();
            holder.degreeView = (TextView) convertView.findViewById(R.id.degree_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty entry shows as blank text instead of "null".
        holder.degreeView.setText(TextUtils.isEmpty(degree) ? "" : degree);
        return convertView;
    }

    private class ViewHolder{
        TextView degreeView;
    }
}
