package com.pelralia.watermachines.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A side menu: its one child is a horizontal row of the menu and then the content. The content
 * is as wide as this view, the menu four fifths of it. It starts closed (content shown); toggle()
 * and a swipe slide the menu in from the left or out again.
 */
public class SlidingMenu extends HorizontalScrollView {

    private int menuWidth;
    private boolean open;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup row = (ViewGroup) getChildAt(0);
        if (row != null && row.getChildCount() >= 2) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            menuWidth = width * 4 / 5;
            row.getChildAt(0).getLayoutParams().width = menuWidth;
            row.getChildAt(1).getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            scrollTo(open ? 0 : menuWidth, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            open = getScrollX() < menuWidth / 2;
            smoothScrollTo(open ? 0 : menuWidth, 0);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void toggle() {
        open = !open;
        smoothScrollTo(open ? 0 : menuWidth, 0);
    }
}
