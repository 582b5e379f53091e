package com.pelralia.watermachines.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelralia.watermachines.bean.ValueColorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie chart: each entry is a slice in its colour, sized by its share of the sum of the values,
 * starting at the top and going clockwise. With no values it shows a grey circle.
 */
public class PipeChartView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<ValueColorEntity> data = new ArrayList<ValueColorEntity>();

    public PipeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<ValueColorEntity> data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        float left = getPaddingLeft() + (width - size) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        oval.set(left, top, left + size, top + size);

        int total = 0;
        for (ValueColorEntity entity : data) {
            total += entity.value;
        }
        if (total == 0) {
            paint.setColor(Color.LTGRAY);
            canvas.drawOval(oval, paint);
            return;
        }
        float start = -90;
        for (ValueColorEntity entity : data) {
            float sweep = 360f * entity.value / total;
            paint.setColor(entity.color);
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
