/*
 * Makes one tab per page of the pager's adapter and keeps the strip in step with the pager through
 * a page-change listener. The fields current and currentOffset are shared by that listener, select
 * and onDraw. They give the tab the underline starts from and how far it has slid toward the next
 * tab. setViewPager must be called after the pager has its adapter.
 */
package com.pelralia.watermachines.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs with the pager's page titles. Tapping a tab shows its page; the selected tab is
 * coloured and underlined, and the underline follows the pager while it is swiped.
 */
public class PagerSlidingTabStripExtends extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF1E88E5;

    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private int current;
    private float currentOffset;

    public PagerSlidingTabStripExtends(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this line the underline would never be
        // drawn.
        setWillNotDraw(false);
        indicatorPaint.setColor(SELECTED_COLOR);
        // 3 dp in pixels, for example 9 px at density 3.0.
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(final ViewPager pager) {
        // Clears the tabs from any earlier call so each page has exactly one tab.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the strip.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe, position is the left one of the two visible pages, and
                // positionOffset runs from 0 to 1 as the next page comes in.
                current = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the tab that is already shown, since onPageSelected only reports later changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        current = position;
        currentOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? SELECTED_COLOR : Color.DKGRAY);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // current can fall outside the tabs, for example when the adapter has no pages; then no
        // underline is drawn.
        View tab = getChildAt(current);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getChildAt(current + 1);
        if (next != null && currentOffset > 0) {
            // Moves both edges linearly toward the next tab. With tabs at 0–100 and 100–200 and an
            // offset of 0.25, the underline spans 25 to 125.
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
