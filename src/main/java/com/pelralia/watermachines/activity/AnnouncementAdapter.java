/*
 * Feeds the announcement list. The row count and each row's title come from the activity's
 * announcements list, which is read again on every call. Each row view is inflated once and then
 * reused through a holder kept in its tag.
 */
package com.pelralia.watermachines.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.watermachines.R;

public class AnnouncementAdapter extends BaseAdapter {
    final AnnouncementActivity activity;
    public AnnouncementAdapter(AnnouncementActivity activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.announcements.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnnouncementViewHolder holder;
        // A recycled view already carries its holder in its tag, so only a null convertView pays
        // for inflation and findViewById.
        if(convertView == null){
            holder = new AnnouncementViewHolder(this);
            convertView = View.inflate(activity, R.layout.announcement_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.announcement_item);
            convertView.setTag(holder);
        }
        else {
            holder = (AnnouncementViewHolder) convertView.getTag();
        }

        holder.titleView.setText(activity.announcements.get(position).title);
        return convertView;
    }
}
