/*
 * Adapts the activity's messages list to a ListView, reading messages, selectedPositions and
 * editMode straight from the activity on each bind, so changing those fields and then notifying
 * the adapter is what refreshes the rows. Rows are recycled through a NewsItemViewHolder kept as
 * the view tag, and each bind attaches a fresh NewsItemCheckListener that writes checkbox taps
 * back into selectedPositions.
 */
package com.pelralia.watermachines.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.push.NewsItem;

public class NewsCenterAdapter extends BaseAdapter{

    private Context context;
    final NewsCenterActivity activity;

    public NewsCenterAdapter(NewsCenterActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    //返回数据数量
    @Override
    public int getCount() {
        // A null list counts as zero rows, which also keeps getView from running, since getView
        // reads messages without a null check.
        if(activity.messages == null){
            return 0;
        }else{
            return activity.messages.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if(activity.messages == null){
            return null;
        }else{
            return activity.messages.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //为了优化 使用ViewHolder
        NewsItemViewHolder vh;
        // A new row is inflated and its three views are looked up once; on reuse the holder comes
        // back from the tag and the lookups are skipped.
        if(convertView==null){
            convertView = View.inflate(context, R.layout.newscenter_listview_item, null);
            vh = new NewsItemViewHolder(activity);
            vh.checkBox = (CheckBox) convertView.findViewById(R.id.newscenter_listview_item_cb);
            vh.contentView = (TextView) convertView.findViewById(R.id.newscenter_listview_item_content);
            vh.titleView = (TextView) convertView.findViewById(R.id.newscenter_listview_item_title);
            convertView.setTag(vh);
        }else{
            vh = (NewsItemViewHolder) convertView.getTag();
        }

        NewsItem item = activity.messages.get(position);
        vh.titleView.setText(item.receiveTime);
        vh.contentView.setText(item.content);
        // Only isRead equal to 1 gets the read color; any other value is styled as unread.
        if(item.isRead==1){
            //已读
            vh.titleView.setTextColor(activity.getResources().getColor(R.color.newscenter_text_color2));
            vh.contentView.setTextColor(activity.getResources().getColor(R.color.newscenter_text_color2));
        }else{
            //未读
            vh.titleView.setTextColor(activity.getResources().getColor(R.color.newscenter_text_color));
            vh.contentView.setTextColor(activity.getResources().getColor(R.color.newscenter_text_color));
        }
        // Reset first, because a recycled row may still be checked from another position; only
        // positions held in selectedPositions end up checked.
        vh.checkBox.setChecked(false);
        if(activity.selectedPositions.contains(position)){
            vh.checkBox.setChecked(true);
        }
        if(activity.editMode){
            vh.checkBox.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the checkbox's space, so row text does not shift
            // when edit mode toggles.
            vh.checkBox.setVisibility(View.INVISIBLE);
        }
        // A new listener per bind captures the current position; a listener left over from before
        // would record the row's previous position.
        vh.checkBox.setOnClickListener(new NewsItemCheckListener(this, vh, position));
        
        return convertView;
    }
}
