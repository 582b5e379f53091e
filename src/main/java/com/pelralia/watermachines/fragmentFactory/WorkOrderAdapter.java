/*
 * Serves as a ListView adapter for a DoingFragment's orders and works in two modes. With items
 * null (the one-argument constructor), it reads rows straight from fragment.workIdBean.list. With
 * items given, it shows that sublist and can highlight a keyword. Each row's detail and action
 * buttons get listeners carrying the row position, and listPosition maps that position back to the
 * full list for fragment.selectedPosition. Views are recycled through a ViewHolder stored as each
 * row view's tag.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.bean.AllWorkIdBean.Lists;
import com.pelralia.watermachines.utils.ColorTextUtils;

import java.util.List;

public class WorkOrderAdapter extends BaseAdapter {
    /**
     * A null value selects full-list mode in getCount, getView and listPosition.
     */
    public List<Lists> items;
    /**
     * Set only by the four-argument constructor; the one-argument constructor leaves highlight
     * false, so rows show plain text.
     */
    private boolean highlight;
    private String keyword;
    final DoingFragment fragment;


    /**
     * items is an unchecked raw List; getView treats each element as Lists, so other element types
     * fail with ClassCastException when a row is bound.
     */
    public WorkOrderAdapter(DoingFragment fragment, List items, String data, boolean highlight) {
        this.fragment = fragment;
        this.items = items;
        this.highlight = highlight;
        this.keyword = data;
    }

    public WorkOrderAdapter(DoingFragment doingFragment) {
        this.fragment = doingFragment;
    }

    @Override
    public int getCount() {
        // With items given, the count is items.size(). Otherwise it is the full list's size, or 0
        // while workIdBean is null, so getView never runs before data arrives.
        return items == null ? fragment.workIdBean == null ? 0 : fragment.workIdBean.list.size() : items.size();
    }

    @Override
    public Object getItem(int i) {

        // Rows are looked up by position in getView and listPosition, not through getItem or
        // getItemId.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /** The row's index in the fragment's full list, also while the rows are a search's. */
    int listPosition(int position) {
        // indexOf matches by equals. For example, a full list [A, B, C] filtered to [B] maps
        // position 0 to 1; an item no longer in the full list gives -1.
        return items == null ? position : fragment.workIdBean.list.indexOf(items.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Lists lists = null;
        // The row source is chosen the same way as in getCount, so positions and the count agree.
        if (items == null) {
            lists = fragment.workIdBean.list.get(position);
        } else {
            lists = items.get(position);
        }

        // not_doing_item is inflated and its views looked up only when no recycled view is
        // offered.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = View.inflate(fragment.context, R.layout.not_doing_item, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time_not_doing);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_address_not_doing);
            holder.workIdText = (TextView) convertView.findViewById(R.id.tv_work_id);
            holder.deviceText = (TextView) convertView.findViewById(R.id.tv_device_type);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_count_not_doing);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name_not_doing);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone_not_doing);
            holder.remarkText = (TextView) convertView.findViewById(R.id.tv_remark_not_doing);
            holder.detailButton = (TextView) convertView.findViewById(R.id.tv_detail_not_doing);
            holder.actionButton = (TextView) convertView.findViewById(R.id.tv_action_not_doing);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listeners are replaced on every bind, including for recycled views, so a click
        // carries the row's current position rather than a stale one.
        holder.detailButton.setOnClickListener(new ItemClickListener(this, position));
        holder.actionButton.setOnClickListener(new ItemActionListener(this, position));
        // In highlight mode, name, phone, order number, time and count go through
        // ColorTextUtils.highlightText with colorPrimary and the keyword; address, device and
        // remark are set as plain text in both modes.
        if (highlight) {
            holder.nameText.setText(ColorTextUtils.highlightText(MyApplication.getInstance().getResources().getColor(R.color.colorPrimary), "联系人:" + lists.name, keyword));
            holder.phoneText.setText(ColorTextUtils.highlightText(MyApplication.getInstance().getResources().getColor(R.color.colorPrimary), "电话：" + lists.phone, keyword));
            holder.workIdText.setText(ColorTextUtils.highlightText(MyApplication.getInstance().getResources().getColor(R.color.colorPrimary), "工单号：" + lists.workorderId, keyword));
            holder.timeText.setText(ColorTextUtils.highlightText(MyApplication.getInstance().getResources().getColor(R.color.colorPrimary), "预约" + lists.time, keyword));
            holder.countText.setText(ColorTextUtils.highlightText(MyApplication.getInstance().getResources().getColor(R.color.colorPrimary), "数量:" + lists.count, keyword));
        } else {
            holder.countText.setText("数量:" + "" + lists.count);
            holder.workIdText.setText("工单号：" + lists.workorderId);
            holder.timeText.setText("预约" + lists.time);
            holder.nameText.setText("联系人:" + lists.name);
            holder.phoneText.setText("电话：" + lists.phone);

        }
        // Province, city, region and address are joined with no separators.
        holder.addressText.setText(lists.province + lists.city + lists.region + lists.address);
        holder.deviceText.setText("产品:" + lists.deviceName);
        holder.remarkText.setText(lists.remark);
        return convertView;
    }


}
