/*
 * Lets a subclass write only convert: getView gets a ViewHolder for the row from convertView, the
 * parent and the layout id, passes it to convert together with the row's item, and returns the
 * holder's root view as the row.
 */
package com.pelralia.watermachines.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over one row layout: each row's views are cached in a ViewHolder and filled by
 * convert.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;
    protected int layoutId;

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    /**
     * Called for every row shown, recycled rows included, so it must set every view it uses and
     * not only some.
     */
    public abstract void convert(ViewHolder holder, T item);

    @Override
    public int getCount() {
        // A null list counts as empty. The list is held by reference and not copied, so later
        // changes by the caller appear after notifyDataSetChanged.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position is passed to obtain together with the recycled view and the layout id.
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getRootView();
    }
}
