/*
 * Single-method callback that reports the index of a clicked item.
 */
package com.pelralia.watermachines.listener;

public interface OnClickItemChooseCompanyIndustryListener {
    public void onItemClick(int index);
}
