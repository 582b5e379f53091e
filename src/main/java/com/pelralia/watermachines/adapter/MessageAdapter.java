/*
 * Binds a list of pushed messages to list rows that show a receive time and the message content.
 * getView reuses rows through a ViewHolder kept in each row's tag. It formats the time by
 * comparing the message's day with today, using parseDate for both. A message from an earlier day
 * shows its month and day, and a message from today or a later day shows its hour and minute.
 */
package com.pelralia.watermachines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.push.XGMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, so getCount and getView follow whatever it holds
     * when the list redraws.
     */
    private List<XGMessage> messages;
    private Context context;

    public MessageAdapter(Context context, List<XGMessage> messages) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XGMessage msg = messages.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when there is no recycled row; after that, the holder set
            // here supplies both text views without another findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
            holder = new ViewHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.message_time_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.message_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both colors are set on every bind, so a recycled row never carries a color from an
        // earlier position.
        holder.timeView.setTextColor(context.getResources().getColor(R.color.text_gray_four));
        holder.contentView.setTextColor(context.getResources().getColor(R.color.text_gray_four));

        // Formatting now as yyyy-MM-dd and parsing it back gives midnight of today, so the
        // comparison below ignores the time of day.
        long cuurent = parseDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).getTime();

        // receiveTime must be a day and a time separated by one space, the day as yyyy-MM-dd and
        // the time split by colons. A missing part, or a day parseDate cannot read, throws inside
        // this block and leaves the time blank.
        try {
            long requestDate = parseDate(msg.receiveTime.split(" ")[0]).getTime();
            // If the day is before today, parts [1] and [2] of the day give "MM-dd". Otherwise a
            // time of "08:05:30" shows as "08:05".
            if (cuurent > requestDate) {
                holder.timeView.setText(new StringBuffer().append(msg.receiveTime.split(" ")[0].split("-")[1])
                        .append("-").append(msg.receiveTime.split(" ")[0].split("-")[2]));
            } else {
                holder.timeView.setText(new StringBuffer().append(msg.receiveTime.split(" ")[1].split(":")[0])
                        .append(":").append(msg.receiveTime.split(" ")[1].split(":")[1]));
            }
        } catch (Exception e) {
            holder.timeView.setText("");
        }
        holder.contentView.setText(msg.content);
        return convertView;
    }

    private class ViewHolder {
        TextView timeView;
        TextView contentView;
    }

    /**
     * Returns null instead of throwing when the text does not match yyyy-MM-dd, so callers must
     * expect null.
     */
    public static Date parseDate(String date) {
        Date parsedDate = null;
        try {
            parsedDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            // ignore
        }
        return parsedDate;
    }
}
