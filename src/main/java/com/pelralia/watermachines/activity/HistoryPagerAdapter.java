/*
 * Feeds the history screen's pager with one page per entry of the activity's periods array, titled
 * by that entry. Each page's fragment is built by HistoryFragmentFactory from its position.
 */
package com.pelralia.watermachines.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.pelralia.watermachines.fragmentFactory.BaseFragment;
import com.pelralia.watermachines.fragmentFactoryHistory.HistoryFragmentFactory;

class HistoryPagerAdapter extends FragmentStatePagerAdapter {
	
	final HistoryActivity activity;
	
	public HistoryPagerAdapter(HistoryActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	/**
	 * Every call builds a new fragment, hooks it to the activity's search input and stores it as
	 * currentFragment, so that field holds whichever page the pager created last.
	 */
	@Override
	public Fragment getItem(int position) {
		//获取当前的Fragment
		activity.currentFragment = (BaseFragment) HistoryFragmentFactory.createFragment(position);
		//将输入框传给Fragment
		activity.currentFragment.bindInput(activity.searchInput);
		return activity.currentFragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	/**
	 * Count and titles both read periods, so the number of pages always matches the number of
	 * titles.
	 */
	@Override
	public int getCount() {
		return activity.periods.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.periods[position];
	}
 
}
