/*
 * Lists finished-state strings for a pop-up filter, one per row, and colors the row equal to the
 * selection given to the constructor. Rows are recycled through a ViewHolder stored as each row's
 * tag. The selection is fixed once the adapter is built.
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

public class PopFinishedStateListAdapter extends BaseAdapter {

    private List<String> states;
    /**
     * Compared with each state by exact string equality. Null or empty means no row is
     * highlighted.
     */
    private String selectedState;
    private Context context;

    public PopFinishedStateListAdapter(Context context, List<String> states, String selectedState) {
        this.states = states;
        this.context = context;
        this.selectedState = selectedState;
    }

    @Override
    public int getCount() {
        return states.size();
    }

    @Override
    public Object getItem(int position) {
        return states.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String state = states.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_finished_state_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets the color, so a reused row never shows a stale highlight. Blue requires
        // a non-empty selection equal to a non-empty state; a case difference or an empty state
        // falls through to black_gray.
        if (!TextUtils.isEmpty(selectedState)) {
            if (!TextUtils.isEmpty(state)) {
                if (selectedState.equals(state)) {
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

        // A null or empty state shows as blank text.
        holder.nameView.setText(TextUtils.isEmpty(state) ? "" : state);
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
    }
}
