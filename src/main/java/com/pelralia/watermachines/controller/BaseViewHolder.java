/*
 * Caches child view lookups per root view, in a SparseArray stored as the root's tag.
 */
package com.pelralia.watermachines.controller;

import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder {
	@SuppressWarnings("unchecked")
	public static <T extends View> T findCachedView(View rootView, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) rootView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			rootView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = rootView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
