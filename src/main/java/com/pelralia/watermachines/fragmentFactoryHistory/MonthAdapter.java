/*
 * Feeds a month-history ListView with work-order rows, taken either from the owning
 * MonthFragment's loaded bean or from a filtered list passed in. Each row is inflated from
 * item_list once, and its child views are cached in a ViewHolder stored as the view's tag. The row
 * is then filled with contact, order id, appointment time, quantity, state, rating, address,
 * product and remark. When the highlight flag is set, four of those texts pass through
 * ColorTextUtils with the search keyword and the orange color resource.
 */
package com.pelralia.watermachines.fragmentFactoryHistory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.pelralia.watermachines.utils.ColorTextUtils;

import java.util.List;

public class MonthAdapter extends BaseAdapter {

    /**
     * Owner whose workIdBean, context and activity supply the rows' data and resources; the
     * reference is fixed for the adapter's life.
     */
    final MonthFragment fragment;
    /**
     * Filtered rows. When null, both getCount and getView read the fragment's workIdBean list
     * instead, so the two must keep making the same choice.
     */
    public List<AllWorkIdBean.Lists> records;
    private String keyword;
    private boolean highlight;

    /**
     * Unfiltered form used after a load: records stays null and highlight false, so rows show the
     * full server list without coloring.
     */
    public MonthAdapter(MonthFragment fragment) {
        this.fragment = fragment;
    }
    public MonthAdapter(MonthFragment fragment, List<AllWorkIdBean.Lists> records, String keyword, boolean highlight) {
        this.fragment = fragment;
        this.records = records;
        this.highlight = highlight;
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        // Gives 0 while the fragment has no bean yet, such as before the request returns, so the
        // list stays empty.
        if (records == null){
            return (fragment.workIdBean == null ? 0 : fragment.workIdBean.list.size());
        }else{
            return records.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllWorkIdBean.Lists workordersBean;
        if (records == null){
            workordersBean = fragment.workIdBean.list.get(position);
        }else {
            workordersBean = records.get(position);
        }
        ViewHolder holder;
        // A recycled row brings its holder in the tag, which skips the view lookups. Every view
        // below must be set on each call, because a reused row still shows the previous position's
        // values.
        if(convertView == null){
            holder = new ViewHolder(this);
            convertView = View.inflate(fragment.context, R.layout.item_list, null);
            holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
            holder.addressView = (TextView)convertView.findViewById(R.id.tv_address);
            holder.workOrderIdView = (TextView)convertView.findViewById(R.id.tv_workorderid);
            holder.deviceNameView = (TextView)convertView.findViewById(R.id.tv_devicename);
            holder.countView = (TextView)convertView.findViewById(R.id.tv_count);
            holder.contactView = (TextView)convertView.findViewById(R.id.tv_contact);
            holder.remarkView = (TextView)convertView.findViewById(R.id.tv_remark);
            holder.ratingBar = (RatingBar)convertView.findViewById(R.id.rb_mark);
            holder.stateView = (TextView)convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        if (highlight == true){
            holder.contactView.setText(ColorTextUtils.colorText(fragment.getActivity().getResources().getColor(R.color.orange_color)
                    , "联系人:" + workordersBean.name + "(" + workordersBean.phone + ")", keyword));
            holder.workOrderIdView.setText(ColorTextUtils.colorText(fragment.getActivity().getResources().getColor(R.color.orange_color)
                    , "工单号：" + workordersBean.workorderId, keyword));
            holder.timeView.setText(ColorTextUtils.colorText(fragment.getActivity().getResources().getColor(R.color.orange_color)
                    , "预约" + workordersBean.time, keyword));
            holder.countView.setText(ColorTextUtils.colorText(fragment.getActivity().getResources().getColor(R.color.orange_color)
                    , "数量:" + workordersBean.count, keyword));
        }else{
            holder.countView.setText("数量:"+workordersBean.count);
            holder.workOrderIdView.setText("工单号："+workordersBean.workorderId);
            holder.timeView.setText("预约"+workordersBean.time);
            holder.contactView.setText("联系人:"+workordersBean.name+"("+workordersBean.phone+")");
        }
        // States 1 to 4 each set a label, a fixed text color and the rating bar's visibility. Any
        // other value matches no case and leaves those three as the recycled row had them.
        switch (workordersBean.state){
            case 1:
                holder.stateView.setText("未受理");
                holder.stateView.setTextColor(0xFFFF002A);
                holder.ratingBar.setVisibility(View.GONE);
                break;
            case 2:
                holder.stateView.setText("已受理");
                holder.stateView.setTextColor(0xFFFF9500);
                holder.ratingBar.setVisibility(View.GONE);
                break;
            case 3:
                holder.stateView.setText("处理中");
                holder.stateView.setTextColor(0xFF00AFEE);
                holder.ratingBar.setVisibility(View.GONE);
                break;
            case 4:
                holder.stateView.setText("已完成");
                holder.stateView.setTextColor(0xFF8EC92F);
                holder.ratingBar.setVisibility(View.VISIBLE);
                // Score is kept ten times the star value, e.g. a score of 45 shows 4.5 stars.
                holder.ratingBar.setRating(workordersBean.score/10.f);
                break;
        }
        // Parts are joined with no separator, so province, city, region and street run together.
        holder.addressView.setText(workordersBean.province + workordersBean.city + workordersBean.region +workordersBean.address);
        holder.deviceNameView.setText("产品:"+workordersBean.deviceName);
        holder.remarkView.setText(workordersBean.remark);

        return convertView;
    }
}
