/*
 * Lists charge-back reasons for a pop-up picker, one reason text per row. It highlights the row
 * whose reason text equals the selection given to the constructor. No method changes that
 * selection afterwards, so the highlight stays the same for the adapter's whole life.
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
import com.pelralia.watermachines.bean.ChargeBackReason;

import java.util.List;

/**
 * 退单原因
 */
public class PopBackReasonListAdapter extends BaseAdapter {

    private List<ChargeBackReason> reasons;
    /**
     * Compared with ChargeBackReason.getReason() by exact string equality. If it is null or empty,
     * no row is highlighted.
     */
    private String selectedReason;
    private Context context;

    public PopBackReasonListAdapter(Context context, List<ChargeBackReason> reasons, String selectedReason){
        this.reasons = reasons;
        this.context = context;
        this.selectedReason = selectedReason;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChargeBackReason reason = reasons.get(position);

        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_back_reason_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // A color is set in every branch, so a recycled row never keeps the highlight from its old
        // position. Only a non-empty selection that exactly equals a non-empty reason gets
        // shallow_blue. For example, with selection "A", the reason "A" is blue while "a" and an
        // empty reason are black_gray.
        if (!TextUtils.isEmpty(selectedReason)) {
            if (!TextUtils.isEmpty(reason.getReason())) {
                if (selectedReason.equals(reason.getReason())) {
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

        // A null or empty reason shows as blank text.
        holder.nameView.setText(!TextUtils.isEmpty(reason.getReason()) ? reason.getReason() : "");
        return convertView;
    }

    private class ViewHolder{
        TextView nameView;
    }
}
