/*
 * Binds a list of pushed news items to rows that show a short time and the message text. getView
 * reuses row views through a PushViewHolder kept in the view tag. It compares each item's receive
 * date with today's date to choose between month-day and hour:minute. The adapter stores a
 * reference to the list it is given and reads that list on every call.
 */
package com.pelralia.watermachines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.push.NewsItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PushMessageAdapter extends BaseAdapter {
    private List<NewsItem> messages;
    private Context context;
    public PushMessageAdapter(Context ctx, List<NewsItem> messages) {
        super();
        this.messages = messages;
        this.context = ctx;
    }

    /**
     * Parses a yyyy-MM-dd prefix into midnight of that day in the default time zone.
     * DateFormat.parse stops once the pattern is matched, so trailing text is ignored. Returns
     * null when parsing fails.
     */
    public static Date parseDate(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (ParseException e) {
            return null;
        }
    };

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

        NewsItem order = messages.get(position);
        PushViewHolder holder = null;

        // A row view is inflated and its holder built only when there is no view to reuse.
        // Recycled views keep their holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_message, null);
            holder = new PushViewHolder(this);
            holder.timeText = (TextView) convertView.findViewById(R.id.message_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.message_content);

            convertView.setTag(holder);
        } else {
            holder = (PushViewHolder) convertView.getTag();
        }

        // Colours are set on every bind, so a recycled row never keeps another colour.
        holder.timeText.setTextColor(context.getResources().getColor(R.color.list_header_color));
        holder.contentText.setTextColor(context.getResources().getColor(R.color.list_header_color));

        // Formatting today and parsing it back gives today's midnight, the same form parseDate
        // gives for the receive date. The time of day therefore does not affect the comparison.
        String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        long nonow = parseDate(now).getTime();
        // receiveTime is expected as "yyyy-MM-dd HH:mm..." with a single space. Only the date half
        // takes part in the comparison.
        // Any receiveTime without the expected space, dashes or colons throws here and is
        // swallowed. The time text is then cleared. A receive date later than
        // today falls into the hour:minute branch.
        try {
            String regTime = order.receiveTime.split(" ")[0];
            long lastime = parseDate(regTime).getTime();
            // Messages from earlier days show month-day, today's show hour:minute
            if (nonow > lastime) {
                // For a receiveTime shaped yyyy-MM-dd HH:mm:ss, the fields are cut straight out of
                // the string by splitting on space, dash and colon, with no reformatting.
                holder.timeText.setText(new StringBuffer().append(order.receiveTime.split(" ")[0].split("-")[1])
                .append("-").append(order.receiveTime.split(" ")[0].split("-")[2]));
            } else {
                holder.timeText.setText(new StringBuffer().append(order.receiveTime.split(" ")[1].split(":")[0])
                        .append(":").append(order.receiveTime.split(" ")[1].split(":")[1]));
            }
        } catch (Exception e) {
            holder.timeText.setText("");
        }
        holder.contentText.setText(order.content);
        return convertView;
    }
}
