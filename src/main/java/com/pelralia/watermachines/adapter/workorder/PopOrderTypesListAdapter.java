/*
 * Lists work-order types for a pop-up filter, with a name and a bracketed total count on each row.
 * It highlights the type whose integer code equals the selection given at construction. Rows are
 * recycled through a ViewHolder holding both text views.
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
import com.pelralia.watermachines.bean.workorder.WorkOrderType;

import java.util.List;

/**
 * 工单类型列表
 */
public class PopOrderTypesListAdapter extends BaseAdapter {

    private List<WorkOrderType> orderTypes;
    /**
     * An int code compared with WorkOrderType.getOrderType(). There is no empty state, so a code
     * that matches no type simply leaves every row unhighlighted.
     */
    private int selectedOrderType;
    private Context context;

    public PopOrderTypesListAdapter(Context context, List<WorkOrderType> orderTypes, int selectedOrderType){
        this.orderTypes = orderTypes;
        this.context = context;
        this.selectedOrderType = selectedOrderType;
    }

    @Override
    public int getCount() {
        return orderTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return orderTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkOrderType type = orderTypes.get(position);
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_order_type_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.order_type_name_tv);
            holder.numberView = (TextView) convertView.findViewById(R.id.order_type_number_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // 选中
        if(type.getOrderType() == selectedOrderType){
            holder.nameView.setTextColor(context.getResources().getColor(R.color.shallow_blue));
            holder.numberView.setTextColor(context.getResources().getColor(R.color.shallow_blue));
        }else{
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black_gray));
            holder.numberView.setTextColor(context.getResources().getColor(R.color.gray_text));
        }

        holder.nameView.setText(!TextUtils.isEmpty(type.getOrderTypeName()) ? type.getOrderTypeName() : "");
        // For example, a total count of 7 shows as "(7)".
        holder.numberView.setText("(" + type.getTotalCount() + ")");
        return convertView;
    }

    private class ViewHolder{
        TextView nameView;
        TextView numberView;
    }
}
