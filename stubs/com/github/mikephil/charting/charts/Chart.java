package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's chart views (the chart library is not served by any registry):
 * what the bar and line charts share. The view keeps its data, x axis, left and right y axes and
 * their formatters; onDraw lays out the content rectangle, draws the grid, the series (by the
 * subclass) and the axis labels plainly. A tap or drag selects the entry nearest in x and tells
 * the OnChartValueSelectedListener. There is no zooming or panning.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T data;
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();
    protected final Legend legend = new Legend();
    protected final Description description = new Description();
    protected final ChartAnimator animator = new ChartAnimator(this);
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int maxVisibleValueCount = 100;
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private boolean highlightPerDrag = true;
    private float maxHighlightDistance = 500f;
    private float[] extraOffsets = new float[4];
    private float[] viewPortOffsets;
    private String noDataText = "No chart data available.";

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /** Shows data (null for none), scaled to it. */
    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the data; the chart shows its no-data text. */
    public void clear() {
        data = null;
        invalidate();
    }

    /** Takes the axis ranges again from the data after it changed. */
    public void notifyDataSetChanged() {
        float xSpace = getXSpace();
        if (data == null) {
            xAxis.calculate(0f, 0f, 0f, 0f);
            axisLeft.calculate(0f, 0f);
            axisRight.calculate(0f, 0f);
            return;
        }
        xAxis.calculate(data.getXMin(), data.getXMax(), xSpace, xSpace);
        float yMin = data.getYMin();
        float yMax = data.getYMax();
        if (startsAtZero() && yMin <= yMax) {
            yMin = Math.min(0f, yMin);
            yMax = Math.max(0f, yMax);
        }
        axisLeft.calculate(yMin, yMax);
        axisRight.calculate(yMin, yMax);
    }

    /** The room left of the first and right of the last x value, in x units. */
    protected float getXSpace() {
        return 0f;
    }

    /** Whether the value range always takes in 0 (bars grow from it). */
    protected boolean startsAtZero() {
        return false;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void animateY(int durationMillis) {
        animator.animateY(durationMillis);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animator.animateXY(durationMillisX, durationMillisY);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    /** How far, in dp along x, a touch may lie from the entry it selects. */
    public void setMaxHighlightDistance(float distance) {
        maxHighlightDistance = distance;
    }

    /** Value texts are drawn only while the data has fewer entries than count. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Room in dp added around the content, beside the room the labels take. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets = new float[] { left, top, right, bottom };
    }

    /** Fixes the room around the content, in dp, instead of reckoning it from the labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        viewPortOffsets = new float[] { left, top, right, bottom };
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** There is no zooming here; the setting is taken and has no effect. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** There is no zooming here; the setting is taken and has no effect. */
    public void setPinchZoom(boolean enabled) {
    }

    /** There is no zooming here; the setting is taken and has no effect. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** There is no panning here; the setting is taken and has no effect. */
    public void setDragEnabled(boolean enabled) {
    }

    /** There is no panning here; the setting is taken and has no effect. */
    public void setDragDecelerationEnabled(boolean enabled) {
    }

    /** No grid background is drawn here; only switching it off is ever asked for. */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** No border is drawn here; only switching it off is ever asked for. */
    public void setDrawBorders(boolean enabled) {
    }

    /** dp in px. */
    public float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Whether x runs down the view and values to the right (a horizontal bar chart). */
    public boolean isHorizontal() {
        return false;
    }

    /** The pixel of value y at x, scaled by the axis of dependency. */
    public float[] toPixel(float x, float y, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float xFraction = (x - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum());
        float yFraction = (y - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum());
        float width = viewPortHandler.contentRight() - viewPortHandler.contentLeft();
        float height = viewPortHandler.contentBottom() - viewPortHandler.contentTop();
        if (isHorizontal()) {
            return new float[] { viewPortHandler.contentLeft() + yFraction * width,
                    viewPortHandler.contentTop() + xFraction * height };
        }
        return new float[] { viewPortHandler.contentLeft() + xFraction * width,
                viewPortHandler.contentBottom() - yFraction * height };
    }

    /** The x value at a touched pixel. */
    protected float xValueAt(float px, float py) {
        float fraction = isHorizontal()
                ? (py - viewPortHandler.contentTop()) / (viewPortHandler.contentBottom() - viewPortHandler.contentTop())
                : (px - viewPortHandler.contentLeft()) / (viewPortHandler.contentRight() - viewPortHandler.contentLeft());
        return xAxis.getAxisMinimum() + fraction * (xAxis.getAxisMaximum() - xAxis.getAxisMinimum());
    }

    /**
     * The entry nearest in x to a touch, among the series open to highlighting, or null when none
     * lies within the highlight distance.
     */
    public Highlight getHighlightByTouchPoint(float px, float py) {
        if (data == null) {
            return null;
        }
        float touchX = xValueAt(px, py);
        Highlight best = null;
        float bestDistance = dp(maxHighlightDistance);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                float[] pixel = toPixel(entry.getX(), entry.getY(), set.getAxisDependency());
                float[] touchPixel = toPixel(touchX, entry.getY(), set.getAxisDependency());
                float distance = Math.abs(isHorizontal() ? pixel[1] - touchPixel[1] : pixel[0] - touchPixel[0]);
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(entry.getX(), entry.getY(), i);
                }
            }
        }
        return best;
    }

    /** A tap (and, when allowed, a drag) selects the nearest entry and tells the listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        int action = event.getActionMasked();
        boolean select = (action == MotionEvent.ACTION_DOWN && highlightPerTap)
                || (action == MotionEvent.ACTION_MOVE && highlightPerDrag);
        if (select && selectionListener != null) {
            Highlight highlight = getHighlightByTouchPoint(event.getX(), event.getY());
            if (highlight == null) {
                selectionListener.onNothingSelected();
            } else {
                IDataSet<? extends Entry> set = data.getDataSetByIndex(highlight.getDataSetIndex());
                for (int j = 0; j < set.getEntryCount(); j++) {
                    Entry entry = set.getEntryForIndex(j);
                    if (entry.getX() == highlight.getX() && entry.getY() == highlight.getY()) {
                        selectionListener.onValueSelected(entry, highlight);
                        break;
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getEntryCount() == 0) {
            if (noDataText != null && !noDataText.isEmpty()) {
                textPaint.setColor(Color.GRAY);
                textPaint.setTextSize(dp(12f));
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        layoutContent();
        drawGrid(canvas, axisLeft, false);
        drawGrid(canvas, axisRight, false);
        drawGrid(canvas, xAxis, true);
        drawSeries(canvas);
        drawXLabels(canvas);
        drawYLabels(canvas, axisLeft, true);
        drawYLabels(canvas, axisRight, false);
    }

    /** Draws the series and their value texts into the content rectangle. */
    protected abstract void drawSeries(Canvas canvas);

    /** Whether value texts are drawn at all (the data has fewer entries than the limit). */
    public boolean isDrawingValuesAllowed() {
        return data.getEntryCount() < maxVisibleValueCount;
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float textHeight(AxisBase axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        return textPaint.getFontSpacing();
    }

    private float widestLabel(AxisBase axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        float widest = 0f;
        for (float value : axis.getLabelValues()) {
            widest = Math.max(widest, textPaint.measureText(axis.getValueFormatter().getAxisLabel(value, axis)));
        }
        return widest;
    }

    /** Places the content rectangle: the fixed offsets, or room for the labels plus the extra. */
    private void layoutContent() {
        if (viewPortOffsets != null) {
            viewPortHandler.setContentRect(dp(viewPortOffsets[0]), dp(viewPortOffsets[1]),
                    getWidth() - dp(viewPortOffsets[2]), getHeight() - dp(viewPortOffsets[3]));
            return;
        }
        float[] room = new float[4];
        for (int i = 0; i < 4; i++) {
            room[i] = dp(extraOffsets[i]) + dp(4f);
        }
        if (showsLabels(xAxis)) {
            float offset = dp(xAxis.getYOffset());
            if (isHorizontal()) {
                room[0] += widestLabel(xAxis) + offset;
            } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                room[3] += textHeight(xAxis) + offset;
            } else {
                room[1] += textHeight(xAxis) + offset;
            }
        }
        if (showsLabels(axisLeft)) {
            if (isHorizontal()) {
                room[1] += textHeight(axisLeft) + dp(axisLeft.getYOffset());
            } else {
                room[0] += widestLabel(axisLeft) + dp(5f);
            }
        }
        if (showsLabels(axisRight)) {
            if (isHorizontal()) {
                room[3] += textHeight(axisRight) + dp(axisRight.getYOffset());
            } else {
                room[2] += widestLabel(axisRight) + dp(5f);
            }
        }
        viewPortHandler.setContentRect(room[0], room[1], getWidth() - room[2], getHeight() - room[3]);
    }

    /** Grid lines across the content at the axis's label values, and the axis's own line. */
    private void drawGrid(Canvas canvas, AxisBase axis, boolean isXAxis) {
        if (!axis.isEnabled()) {
            return;
        }
        YAxis.AxisDependency side = axis == axisRight ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT;
        YAxis valueAxis = getAxis(side);
        if (axis.isDrawGridLinesEnabled()) {
            linePaint.setColor(axis.getGridColor());
            linePaint.setStrokeWidth(dp(axis.getGridLineWidth()));
            linePaint.setPathEffect(axis.getGridDashPathEffect());
            for (float value : axis.getLabelValues()) {
                float[] from = isXAxis ? toPixel(value, valueAxis.getAxisMinimum(), side)
                        : toPixel(xAxis.getAxisMinimum(), value, side);
                float[] to = isXAxis ? toPixel(value, valueAxis.getAxisMaximum(), side)
                        : toPixel(xAxis.getAxisMaximum(), value, side);
                canvas.drawLine(from[0], from[1], to[0], to[1], linePaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            linePaint.setColor(Color.GRAY);
            linePaint.setStrokeWidth(dp(1f));
            linePaint.setPathEffect(null);
            float[] from;
            float[] to;
            if (isXAxis) {
                float end = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                        ? axisLeft.getAxisMinimum() : axisLeft.getAxisMaximum();
                from = toPixel(xAxis.getAxisMinimum(), end, side);
                to = toPixel(xAxis.getAxisMaximum(), end, side);
            } else {
                float end = side == YAxis.AxisDependency.LEFT ? xAxis.getAxisMinimum() : xAxis.getAxisMaximum();
                from = toPixel(end, valueAxis.getAxisMinimum(), side);
                to = toPixel(end, valueAxis.getAxisMaximum(), side);
            }
            canvas.drawLine(from[0], from[1], to[0], to[1], linePaint);
        }
    }

    private void drawXLabels(Canvas canvas) {
        if (!showsLabels(xAxis)) {
            return;
        }
        float height = textHeight(xAxis);
        textPaint.setColor(xAxis.getTextColor());
        float offset = dp(xAxis.getYOffset());
        for (float value : xAxis.getLabelValues()) {
            String label = xAxis.getValueFormatter().getAxisLabel(value, xAxis);
            float[] pixel = toPixel(value, axisLeft.getAxisMinimum(), YAxis.AxisDependency.LEFT);
            if (isHorizontal()) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, viewPortHandler.contentLeft() - offset, pixel[1] + height / 3f, textPaint);
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
                float baseline = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                        ? viewPortHandler.contentBottom() + offset + height * 0.8f
                        : viewPortHandler.contentTop() - offset;
                canvas.drawText(label, pixel[0], baseline, textPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, boolean left) {
        if (!showsLabels(axis)) {
            return;
        }
        float height = textHeight(axis);
        textPaint.setColor(axis.getTextColor());
        YAxis.AxisDependency side = left ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT;
        for (float value : axis.getLabelValues()) {
            String label = axis.getValueFormatter().getAxisLabel(value, axis);
            float[] pixel = toPixel(xAxis.getAxisMinimum(), value, side);
            if (isHorizontal()) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                float baseline = left ? viewPortHandler.contentTop() - dp(axis.getYOffset())
                        : viewPortHandler.contentBottom() + dp(axis.getYOffset()) + height * 0.8f;
                canvas.drawText(label, pixel[0], baseline, textPaint);
            } else {
                textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = left ? viewPortHandler.contentLeft() - dp(5f) : viewPortHandler.contentRight() + dp(5f);
                canvas.drawText(label, x, pixel[1] + height / 3f, textPaint);
            }
        }
    }
}
