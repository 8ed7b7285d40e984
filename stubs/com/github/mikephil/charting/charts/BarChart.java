package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.BarChartRenderer;

/**
 * Stand-in for MPAndroidChart's BarChart (the chart library is not served by any registry): a
 * chart of vertical bars, one per entry, drawn by its renderer. The value range always takes in
 * 0, and the x range leaves half a bar beyond the first and last bar, so no bar is cut.
 */
public class BarChart extends Chart<BarData> {
    protected BarChartRenderer renderer;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new BarChartRenderer(this, animator, viewPortHandler);
    }

    /** Draws the bars with another renderer. */
    public void setRenderer(BarChartRenderer renderer) {
        this.renderer = renderer;
    }

    /** Value texts beyond the bar's end (true) or inside it. */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    /** No bar shadows are drawn here; only switching them off is ever asked for. */
    public void setDrawBarShadow(boolean enabled) {
    }

    /** The x range always leaves half a bar beyond both ends here, which fits the bars. */
    public void setFitBars(boolean enabled) {
    }

    @Override
    protected float getXSpace() {
        return data == null ? 0f : data.getBarWidth() / 2f;
    }

    @Override
    protected boolean startsAtZero() {
        return true;
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        canvas.save();
        canvas.clipRect(viewPortHandler.getContentRect());
        renderer.drawData(canvas);
        canvas.restore();
        renderer.drawValues(canvas);
    }
}
