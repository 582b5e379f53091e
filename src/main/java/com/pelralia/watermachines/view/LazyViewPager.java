package com.pelralia.watermachines.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that builds a page only when it becomes the current page, not in advance for its
 * neighbours, and lets it go when another page becomes current, so the adapter's getItem runs
 * each time a page is shown.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new LazyAdapter(adapter));
    }

    /** A slot of the pager; holds the adapter's page while that page is current. */
    private static class Page {
        int position;
        Object item;
    }

    private static class LazyAdapter extends PagerAdapter {
        final PagerAdapter adapter;
        Page current;

        LazyAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            // a change the app's adapter announces reaches the pager through this wrapper
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(position);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Page page = new Page();
            page.position = position;
            return page;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (object == null) {
                return;
            }
            Page page = (Page) object;
            if (page.item == null) {
                page.item = adapter.instantiateItem(container, position);
            }
            adapter.setPrimaryItem(container, position, page.item);
            if (current != null && current != page) {
                destroyItem(container, current.position, current);
            }
            current = page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Page page = (Page) object;
            if (page.item != null) {
                adapter.destroyItem(container, position, page.item);
                page.item = null;
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            Object item = ((Page) object).item;
            return item != null && adapter.isViewFromObject(view, item);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
