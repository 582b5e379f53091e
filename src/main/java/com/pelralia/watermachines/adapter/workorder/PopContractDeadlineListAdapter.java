/*
 * Lists contract-deadline strings for a pop-up picker and highlights the one that equals the
 * selection given to the constructor. Rows are reused through a ViewHolder in each row's tag. The
 * selection cannot change after construction.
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

public class PopContractDeadlineListAdapter extends BaseAdapter {

    private List<String> deadlines;
    /**
     * Matched against each deadline string by exact equality. A null or empty value highlights
     * nothing.
     */
    private String selectedDeadline;
    private Context context;

    public PopContractDeadlineListAdapter(Context context, List<String> deadlines, String selectedDeadline) {
        this.deadlines = deadlines;
        this.context = context;
        this.selectedDeadline = selectedDeadline;
    }

    @Override
    public int getCount() {
        return deadlines.size();
    }

    @Override
    public Object getItem(int position) {
        return deadlines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String deadline = deadlines.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_contract_deadline_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch sets a color, so recycled rows lose any old highlight. Only an exact
        // non-empty match turns shallow_blue. For example, with selection "12", the entry "12" is
        // blue and " 12" or an empty entry is black_gray.
        if (!TextUtils.isEmpty(selectedDeadline)) {
            if (!TextUtils.isEmpty(deadline)) {
                if (selectedDeadline.equals(deadline)) {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.shallow_blue));
                } else {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.black_gray));
                }
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black_gray));
            }
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black_gray));
        }

        // A null or empty deadline is shown as blank.
        holder.nameView.setText(TextUtils.isEmpty(deadline) ? "" : deadline);
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
    }
}
