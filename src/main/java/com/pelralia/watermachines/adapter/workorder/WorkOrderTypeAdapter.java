/*
 * Shows a summary row for each work-order type, with a name, counts of waiting, in-hand and
 * completed orders, and an icon beside the name chosen by the type's integer code. The list and
 * context can be swapped later through update, which triggers a redraw. Rows are reused through a
 * ViewHolder that holds four text views.
 */
package com.pelralia.watermachines.adapter.workorder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.workorder.WorkOrderType;

import java.util.List;

public class WorkOrderTypeAdapter extends BaseAdapter {

    private List<WorkOrderType> orderTypes;
    private Context context;

    /**
     * The argument order (list, then context) is the reverse of the other adapters in this
     * package.
     */
    public WorkOrderTypeAdapter(List<WorkOrderType> orderTypes, Context context) {
        this.orderTypes = orderTypes;
        this.context = context;
    }

    /**
     * Replaces both the list and the context, then calls notifyDataSetChanged so the list view
     * asks for its count and rows again. If the list is not replaced through here, the redraw does
     * not happen.
     */
    public void update(List<WorkOrderType> orderTypes, Context context) {
        this.context = context;
        this.orderTypes = orderTypes;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.work_order_type_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.waitingView = (TextView) convertView.findViewById(R.id.before_accept_tv);
            holder.handingView = (TextView) convertView.findViewById(R.id.in_handing_tv);
            holder.finishedView = (TextView) convertView.findViewById(R.id.have_finished_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Prefixing with "" turns each value into text. Passing an int straight to setText would
        // be read as a string resource id.
        holder.nameView.setText("" + type.getOrderTypeName());
        holder.waitingView.setText("" + type.getWaitingCount());
        holder.handingView.setText("" + type.getHandingCount());
        holder.finishedView.setText("" + type.getCompletedCount());

        Drawable drawable;
        // Codes 0 to 4 each get their own mark. Code 100 and any unlisted code both fall back to
        // work_order_mark, so drawable is always assigned.
        switch (type.getOrderType()) {
            case 0:
                drawable = context.getResources().getDrawable(R.drawable.install_mark);
                break;
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.maintain_mark);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.repair_mark);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.replacement_mark);
                break;
            case 4:
                drawable = context.getResources().getDrawable(R.drawable.return_machine_mark);
                break;
            case 100:
                drawable = context.getResources().getDrawable(R.drawable.work_order_mark);
                break;
            default:
                drawable = context.getResources().getDrawable(R.drawable.work_order_mark);
                break;
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set here to its
        // minimum size. Without bounds the icon would have zero size and would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.nameView.setCompoundDrawables(drawable, null, null, null);
        // The gap between the icon and the name is 8 pixels, not dp, so it looks smaller on denser
        // screens.
        holder.nameView.setCompoundDrawablePadding(8);
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        TextView waitingView;
        TextView handingView;
        TextView finishedView;
    }
}
