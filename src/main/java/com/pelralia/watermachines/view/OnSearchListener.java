package com.pelralia.watermachines.view;

/**
 * Page changes and search submits of a paged search screen.
 */
public interface OnSearchListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onSearchSubmitted(int position);
}
