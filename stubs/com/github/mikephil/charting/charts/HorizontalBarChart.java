package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for MPAndroidChart's HorizontalBarChart (the chart library is not served by any
 * registry): a bar chart turned on its side, the entries running down the view and the bars
 * growing to the right.
 */
public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isHorizontal() {
        return true;
    }
}
