/*
 * Feeds the company-state list. The row count and each row's title come from the activity's
 * dynamics list, which is read again on every call. Each row view is inflated once and reused
 * through a holder kept in its tag.
 */
package com.pelralia.watermachines.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.watermachines.R;

public class CompanyStateAdapter extends BaseAdapter {
    final CompanyStateActivity activity;
    public CompanyStateAdapter(CompanyStateActivity activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.dynamics.size();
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
        CompanyStateViewHolder holder;
        // Only a null convertView is inflated; a recycled view supplies its cached holder from the
        // tag.
        if(convertView == null){
            holder = new CompanyStateViewHolder(this);
            convertView = View.inflate(activity, R.layout.company_state_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.company_state_item);
            convertView.setTag(holder);
        }
        else {
            holder = (CompanyStateViewHolder) convertView.getTag();
        }

        holder.titleView.setText(activity.dynamics.get(position).title);
        return convertView;
    }
}
