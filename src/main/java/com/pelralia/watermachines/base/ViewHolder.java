/*
 * Inflates one row layout and remembers the row's child views by id, so a list adapter can reuse
 * both the row and its lookups. obtain builds a new holder only when no recycled view is given.
 * The holder stores itself in its root view's tag, and obtain reads it back from there on reuse.
 */
package com.pelralia.watermachines.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View缓存,达到复用目的。
 * 通过SparseArray<View>复用机制。
 */

public class ViewHolder {

    private final SparseArray<View> viewCache;
    private View rootView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.viewCache = new SparseArray<View>();//能够提高findviewById的效率
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // obtain depends on this tag. A recycled row must carry its holder here, or the cast back
        // in obtain fails.
        rootView.setTag(this);
    }


    public static ViewHolder obtain(Context context, View convertView,
                                    ViewGroup parent, int layoutId, int position) {
        //只有当convertView 等于null 的时候才需要创建新的holder,否则拿出缓存的holder
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // convertView must be a root view built by this class. An untagged view returns null,
            // and a view with some other tag throws ClassCastException.
            return (ViewHolder) convertView.getTag();
        }
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        //先从缓存中取，没有则查找并放入缓存
        View childView = viewCache.get(id);

        // SparseArray.get gives null both for an absent id and for a stored null. So an id that
        // findViewById cannot find is looked up again on each call.
        if (childView == null) {
            childView = rootView.findViewById(id);
            viewCache.put(id, childView);
        }

        // The caller picks T. If the found view is not a T, a ClassCastException is thrown where
        // the result is assigned, not here.
        return (T) childView;
    }

    public View findView(int id) {
        return getView(id);
    }

}
