/*
 * Single-method callback that reports the position of a clicked item.
 */
package com.pelralia.watermachines.listener;

public interface OnClickItemListener {
    public void onItemClick(int position);
}
