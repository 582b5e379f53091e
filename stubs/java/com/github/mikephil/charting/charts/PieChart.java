// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): the pie chart view. It draws its slices,
// value labels (inside or outside the slices, with value lines), hole, center text, legend and description
// from its data and settings; touch rotation and animation are not done (the end state is drawn at once).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {

    private PieData data;
    private Legend legend = new Legend();
    private boolean usePercentValues;
    private String description = "Description";
    private float extraLeft, extraTop, extraRight, extraBottom;
    /**
     * Stored but never read in this stub; in MPAndroidChart it sets how fast a flung rotation
     * slows down.
     */
    private float dragDecelerationFrictionCoef = 0.9f;
    private Typeface centerTextTypeface;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    /**
     * This flag and the listener are only stored and the stub handles no touch, so onValueSelected
     * is never called, unlike MPAndroidChart, which highlights a tapped slice and tells the
     * listener.
     */
    private boolean highlightPerTapEnabled = true;
    private OnChartValueSelectedListener selectionListener;
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Offsets in dp around the chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Percent of the chart radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Percent of the chart radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** Angle in degrees where the first slice starts (0 is at three o'clock, clockwise). */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    /** This stand-in draws no slice shifted out, so clearing or setting highlights only redraws. */
    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    /** The stand-in draws the end state of the animation at once. */
    public void animateY(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        textPaint.setTypeface(null);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12f * dp);
        if (data == null || data.getDataSet().getYVals().isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            if (!TextUtils.isEmpty(noDataTextDescription)) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + 16f * dp, textPaint);
            }
            return;
        }
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getYVals();
        float sum = data.getYValueSum();

        float left = getPaddingLeft() + extraLeft * dp;
        float top = getPaddingTop() + extraTop * dp;
        float right = getWidth() - getPaddingRight() - extraRight * dp;
        float bottom = getHeight() - getPaddingBottom() - extraBottom * dp;
        if (legend.isEnabled()) {
            right -= drawLegend(canvas, entries, right, top, dp);
        }
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float half = Math.min(right - left, bottom - top) / 2f - set.getSelectionShift() * dp;
        float radius = outside ? half / (1f + set.getValueLinePart1Length()) : half;
        if (radius <= 0f) {
            return;
        }
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        float angle = rotationAngle;
        float space = entries.size() > 1 ? (float) Math.toDegrees(set.getSliceSpace() * dp / radius) : 0f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sum == 0f ? 0f : 360f * entries.get(i).getVal() / sum;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + space / 2f, Math.max(0f, sweep - space), true, paint);
            angle += sweep;
        }

        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }

        textPaint.setTextSize(data.getValueTextSize() * dp);
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTypeface(data.getValueTypeface());
        paint.setColor(set.getValueLineColor());
        paint.setStrokeWidth(dp);
        angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float val = entries.get(i).getVal();
            float sweep = sum == 0f ? 0f : 360f * val / sum;
            float value = usePercentValues && sum != 0f ? val / sum * 100f : val;
            String text = data.getValueFormatter() != null
                    ? data.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
            double mid = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
            if (outside) {
                float r0 = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float r1 = radius * (1f + set.getValueLinePart1Length());
                float x1 = cx + r1 * cos;
                float y1 = cy + r1 * sin;
                float len2 = radius * set.getValueLinePart2Length() * (set.isValueLineVariableLength() ? Math.abs(sin) : 1f);
                float x2 = cos >= 0f ? x1 + len2 : x1 - len2;
                canvas.drawLine(cx + r0 * cos, cy + r0 * sin, x1, y1, paint);
                canvas.drawLine(x1, y1, x2, y1, paint);
                float w = textPaint.measureText(text);
                textPaint.setTextAlign(cos >= 0f ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float x = cos >= 0f ? Math.min(x2 + 2f * dp, getWidth() - w) : Math.max(x2 - 2f * dp, w);
                canvas.drawText(text, x, y1 - textOffset, textPaint);
            } else {
                float r = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.6f;
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, cx + r * cos, cy + r * sin - textOffset, textPaint);
            }
            angle += sweep;
        }

        if (drawCenterText && centerText.length() > 0) {
            textPaint.setTypeface(centerTextTypeface);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(12f * dp);
            int width = (int) (2f * radius * (drawHole ? holeRadius / 100f : 0.7f));
            if (width > 0) {
                StaticLayout layout = new StaticLayout(centerText, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                canvas.save();
                canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
                layout.draw(canvas);
                canvas.restore();
            }
        }

        if (!TextUtils.isEmpty(description)) {
            textPaint.setTypeface(null);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(9f * dp);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - 5f * dp, getHeight() - getPaddingBottom() - 5f * dp, textPaint);
        }
    }

    /** Draws a colour box and x-label per slice in a column at the right; returns the width it takes. */
    private float drawLegend(Canvas canvas, List<Entry> entries, float right, float top, float dp) {
        List<String> labels = data.getXVals();
        textPaint.setTextSize(11f * dp);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float box = 8f * dp;
        float textWidth = 0f;
        for (Entry e : entries) {
            if (e.getXIndex() < labels.size()) {
                textWidth = Math.max(textWidth, textPaint.measureText(labels.get(e.getXIndex())));
            }
        }
        float width = box + 6f * dp + textWidth + 6f * dp;
        float y = top + box;
        for (int i = 0; i < entries.size(); i++) {
            int xIndex = entries.get(i).getXIndex();
            paint.setColor(data.getDataSet().getColor(i));
            canvas.drawRect(right - width, y - box, right - width + box, y, paint);
            canvas.drawText(xIndex < labels.size() ? labels.get(xIndex) : "", right - width + box + 6f * dp, y, textPaint);
            y += box + 6f * dp;
        }
        return width;
    }
}
