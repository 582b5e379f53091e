/*
 * Makes a fresh history page fragment on each call, chosen by the pager position.
 */
package com.pelralia.watermachines.fragmentFactoryHistory;

import android.support.v4.app.Fragment;

import com.pelralia.watermachines.fragmentFactory.BaseFragment;

/**
 * The history pages by position: week, month, quarter, year.
 */
public class HistoryFragmentFactory {
    public static Fragment createFragment(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new WeekFragment();
                break;
            case 1:
                fragment = new MonthFragment();
                break;
            case 2:
                fragment = new QuarterFragment();
                break;
            case 3:
                fragment = new YearFragment();
                break;
        }
        // A position outside 0..3 matches no case, so null is returned.
        return fragment;
    }
}
