/*
 * Lists charge types for a pop-up picker. Each row shows a name, a price and a currency suffix,
 * and the type whose id equals the selection given at construction is highlighted. Matching uses
 * ids, not the displayed text, so two types with the same name and price are still told apart.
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
import com.pelralia.watermachines.bean.ChargeType;

import java.util.List;

public class PopOrderChargeTypesListAdapter extends BaseAdapter {

    private List<ChargeType> chargeTypes;
    /**
     * Compared with ChargeType.getId() by exact string equality. If it is null or empty, no row is
     * highlighted.
     */
    private String selectedTypeId;
    private Context context;

    public PopOrderChargeTypesListAdapter(Context context, List<ChargeType> chargeTypes, String selectedTypeId) {
        this.chargeTypes = chargeTypes;
        this.context = context;
        this.selectedTypeId = selectedTypeId;
    }

    @Override
    public int getCount() {
        return chargeTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return chargeTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChargeType chargeType = chargeTypes.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_charge_type_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch sets a color, so recycled rows drop any old highlight. A type with an empty
        // id is never highlighted, even when the selection is set.
        if (!TextUtils.isEmpty(selectedTypeId)) {
            if (!TextUtils.isEmpty(chargeType.getId())) {
                if (selectedTypeId.equals(chargeType.getId())) {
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

        // Name, a space, the price and the yuan string are concatenated with no empty check. For
        // example, name "Filter" and price 50 show as "Filter 50" followed by the yuan text.
        holder.nameView.setText(chargeType.getName() + " " + chargeType.getPrice() + context.getResources().getString(R.string.yuan));
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
    }
}
