/*
 * Lists device model types for a pop-up picker, showing each model's name. It highlights the model
 * whose id equals the selection given at construction. Rows are recycled through a ViewHolder
 * stored as each row's tag, and the selection cannot change after the adapter is built.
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
import com.pelralia.watermachines.bean.workorder.DeviceModelType;

import java.util.List;

/**
 * 机型列表
 */
public class PopOrderDeviceModelTypesListAdapter extends BaseAdapter {

    private List<DeviceModelType> deviceModelTypes;
    /**
     * Matched against DeviceModelType.getId() by exact string equality. A null or empty value
     * means nothing is highlighted.
     */
    private String selectedTypeId;
    private Context context;

    public PopOrderDeviceModelTypesListAdapter(Context context, List<DeviceModelType> orderTypes, String selectedTypeId){
        // The constructor parameter is named orderTypes, but it is stored as the device model
        // list.
        this.deviceModelTypes = orderTypes;
        this.context = context;
        this.selectedTypeId = selectedTypeId;
    }

    @Override
    public int getCount() {
        return deviceModelTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceModelTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceModelType type = deviceModelTypes.get(position);
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_device_model_type_item, null);
            holder = new ViewHolder();
            // This layout uses device_model_name_tv, unlike the name_tv id used by the other
            // pop-up rows.
            holder.nameView = (TextView) convertView.findViewById(R.id.device_model_name_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // A color is set in every branch, so a reused row never keeps a stale highlight. Only a
        // non-empty id that equals a non-empty selection turns shallow_blue.
        if (!TextUtils.isEmpty(selectedTypeId)) {
            if (!TextUtils.isEmpty(type.getId())) {
                if (selectedTypeId.equals(type.getId())) {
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

        // A null or empty model name shows as blank.
        holder.nameView.setText(!TextUtils.isEmpty(type.getName()) ? type.getName() : "");
        return convertView;
    }

    private class ViewHolder{
        TextView nameView;
    }
}
