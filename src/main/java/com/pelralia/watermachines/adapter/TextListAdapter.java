/*
 * Shows a list of strings, one text row each, and reports row taps by position. getView reuses
 * rows through a TextViewHolder kept in the view tag. It attaches a new PositionClickListener to
 * the row container on every bind, so a recycled row reports its current position.
 */
package com.pelralia.watermachines.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.listener.IndexListener;

import java.util.List;

public class TextListAdapter extends BaseAdapter {

    private List<String> items;
    private Context context;
    /**
     * Package-visible because PositionClickListener reads it when a row is tapped. It may be null,
     * and then taps do nothing.
     */
    IndexListener clickListener;

    public TextListAdapter(List<String> items, Context context, IndexListener clickListener) {
        this.items = items;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String item = items.get(position);

        TextViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_text_item, null);
            holder = new TextViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.text_title);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.list_item_container);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView
                    .getTag();
        }

        // Null or empty items show as an empty string.
        holder.title.setText(TextUtils.isEmpty(item) ? "" : item);
        holder.container.setOnClickListener(new PositionClickListener(this, position));
        return convertView;
    }
}
