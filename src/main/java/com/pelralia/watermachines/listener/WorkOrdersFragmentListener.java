/*
 * Callback contract for a work-orders screen: search text, filter and add taps, tab index, refresh
 * and paging requests.
 */
package com.pelralia.watermachines.listener;

/**
 * Work orders fragment listener
 */
public interface WorkOrdersFragmentListener {

    void onSearch(String searchQuery);

    void onFilterClick();

    void onTabSelected(int tabIndex);

    void onRefresh();

    void onLoadMore();

    void onAddClick();
}
