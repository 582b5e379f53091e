/*
 * Adds load-more to the support library's pull-to-refresh layout. dispatchTouchEvent sees every
 * gesture before the children do. An upward swipe that ends while the nested list shows its last
 * row turns loading on and calls the listener. setLoading adds or removes a progress-bar footer on
 * the first ListView found among the descendants, and the caller ends each load with
 * setLoading(false).
 */
package com.pelralia.watermachines.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Pull down to refresh, and pull up at the end of its list to load more: a swipe that ends
 * upwards while the list shows its last row calls the OnLoadListener, with a progress footer
 * shown until setLoading(false).
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private final int touchSlop;
    private OnLoadListener onLoadListener;
    private ListView listView;
    private View footer;
    private boolean loading;
    /**
     * Raw screen Y of the last ACTION_DOWN, compared with the release point to tell the swipe's
     * direction.
     */
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setColor(int color1, int color2, int color3, int color4) {
        setColorSchemeResources(color1, color2, color3, color4);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        ListView list = findList(this);
        if (list == null) {
            return;
        }
        if (footer == null) {
            footer = new ProgressBar(getContext());
        }
        if (loading) {
            list.addFooterView(footer);
        } else {
            list.removeFooterView(footer);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A finger that rose by more than touchSlop counts as a pull-up: with a slop of
                // 16, down at 800 and up at 700 gives 100 > 16. The loading flag keeps a second
                // swipe from calling onLoad while a load is running.
                if (downY - event.getRawY() > touchSlop && !loading && onLoadListener != null && atListEnd()) {
                    setLoading(true);
                    onLoadListener.onLoad();
                }
                break;
        }
        // The event is passed on in every case, so refreshing and list scrolling keep working.
        return super.dispatchTouchEvent(event);
    }

    private boolean atListEnd() {
        ListView list = findList(this);
        return list != null && list.getAdapter() != null
                && list.getLastVisiblePosition() == list.getAdapter().getCount() - 1;
    }

    /**
     * Depth-first search for the first ListView. The recursive call fills the listView field, and
     * the check below then ends the loop. Once a list is found, later calls return it without
     * searching.
     */
    private ListView findList(ViewGroup group) {
        if (listView != null) {
            return listView;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                listView = (ListView) child;
            } else if (child instanceof ViewGroup) {
                findList((ViewGroup) child);
            }
            if (listView != null) {
                break;
            }
        }
        return listView;
    }
}
