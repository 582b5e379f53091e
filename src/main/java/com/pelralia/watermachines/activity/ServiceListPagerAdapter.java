/*
 * Supplies one fragment page per entry of statusNames, creating each from FragmentFactory by
 * position and reusing the same array for page titles, so page indices and names line up.
 */
package com.pelralia.watermachines.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.pelralia.watermachines.fragmentFactory.BaseFragment;
import com.pelralia.watermachines.fragmentFactory.FragmentFactory;

class ServiceListPagerAdapter extends FragmentStatePagerAdapter {

    final ServiceListActivity activity;

    public ServiceListPagerAdapter(ServiceListActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this each time it creates a page, which can include neighbouring pages
        // it prepares in advance, so currentFragment holds the most recently created fragment and
        // not necessarily the visible one.
        activity.currentFragment = (BaseFragment) FragmentFactory.createFragment(position);
        // Each newly created fragment resets the shared search input and count view.
        activity.currentFragment.clearInput(activity.searchInput, activity.countView);
        return activity.currentFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return activity.statusNames.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.statusNames[position];
    }

}
