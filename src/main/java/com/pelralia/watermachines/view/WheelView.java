/*
 * Draws a vertical list of strings in a box 2*offset+1 rows tall, with the selected row centred
 * between two grey lines and drawn in black. A drag becomes a pixel offset, dragY, that onDraw
 * subtracts from every row's position. On release the offset is folded back into selectedIndex
 * through select, which clamps the index and calls the listener.
 */
package com.pelralia.watermachines.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the selected item sits in the middle between two lines, with `offset`
 * items shown above and below it. Dragging scrolls the items; on release the wheel settles on the
 * item nearest the middle (a tap selects the tapped row) and reports it to its listener.
 */
public class WheelView extends View {

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final int touchSlop;
    private List<String> items = new ArrayList<String>();
    private int offset = 1;
    private int selectedIndex;
    private float dragY;
    private float downY;
    private OnWheelViewListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        // Each row is 40 dp high, for example 80 px at density 2.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setItems(List<String> items) {
        // The list is copied, so later changes to the caller's list do not reach the wheel; the
        // selection is pulled back into the new range.
        this.items = new ArrayList<String>(items);
        selectedIndex = clamp(selectedIndex);
        invalidate();
    }

    public void setSeletion(int position) {
        selectedIndex = clamp(position);
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps an index inside the item list; with an empty list it returns 0.
     */
    private int clamp(int index) {
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent's spec: offset 2 with 80 px rows gives 5 rows, 400 px.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                itemHeight * (offset * 2 + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, paint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
        // The row nearest the middle during a drag: dragY 100 with 80 px rows rounds 1.25 to 1, so
        // the item after the selected one turns black.
        int middle = clamp(selectedIndex + Math.round(dragY / itemHeight));
        // ascent is negative, so subtracting half of ascent+descent moves the baseline down and
        // centres the text on y.
        float textShift = (paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            float y = center + (i - selectedIndex) * itemHeight - dragY;
            // Rows lying more than one row height outside the view are skipped.
            if (y > -itemHeight && y < getHeight() + itemHeight) {
                paint.setColor(i == middle ? Color.BLACK : Color.GRAY);
                canvas.drawText(items.get(i), getWidth() / 2f, y - textShift, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Keeps scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Keeps the drag between the first and the last item.
                dragY = Math.max(-selectedIndex * itemHeight,
                        Math.min(downY - event.getY(), (items.size() - 1 - selectedIndex) * itemHeight));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A release within touchSlop of the press is a tap that picks the row under the
                // finger. At y 230 in a 240 px view with 80 px rows, (230-120)/80 rounds to 1, the
                // next item. Otherwise the drag distance decides.
                int moved = Math.abs(downY - event.getY()) < touchSlop
                        ? Math.round((event.getY() - getHeight() / 2f) / itemHeight)
                        : Math.round(dragY / itemHeight);
                dragY = 0;
                select(selectedIndex + moved);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the drag without selecting or reporting.
                dragY = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(int index) {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = clamp(index);
        invalidate();
        // The listener is called on every release, even when the index did not change.
        if (listener != null) {
            listener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }
}
