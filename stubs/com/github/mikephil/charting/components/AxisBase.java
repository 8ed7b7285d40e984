package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's AxisBase (the chart library is not served by any registry): an
 * axis's range (set by the caller or taken from the data), where its labels stand, how they are
 * written, and the look of its labels, line and grid lines.
 */
public abstract class AxisBase extends ComponentBase {
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private int gridColor = Color.GRAY;
    private float gridLineWidth = 1f;
    private DashPathEffect gridDashEffect;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private int labelCount = 6;
    private boolean forceLabels;
    private ValueFormatter valueFormatter;
    private boolean customMinimum, customMaximum;
    protected float axisMinimum, axisMaximum;

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    /** In dp. */
    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    /** Dashes of lineLength with spaceLength between them (in px), starting at phase. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashEffect = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashEffect;
    }

    /** The least step between two labels while granularity is enabled. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /** At most count labels; with force exactly count, evenly spread over the range. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, count);
        forceLabels = force;
    }

    /** Labels stand on their values here; centring them between values is never asked for. */
    public void setCenterAxisLabels(boolean enabled) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The formatter given, or the plain one. */
    public ValueFormatter getValueFormatter() {
        return valueFormatter == null ? ValueFormatter.DEFAULT : valueFormatter;
    }

    /** Fixes the lower end of the range instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    /** Fixes the upper end of the range instead of taking it from the data. */
    public void setAxisMaximum(float max) {
        customMaximum = true;
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * Sets the range from the data's bounds, leaving a fixed end as it is: spaceBelow and
     * spaceAbove are added to the data's own ends. Without data, or a range of nothing, the range
     * is opened by one so that values can still be placed.
     */
    public void calculate(float dataMin, float dataMax, float spaceBelow, float spaceAbove) {
        if (dataMin > dataMax) {
            dataMin = 0f;
            dataMax = 0f;
        }
        if (!customMinimum) {
            axisMinimum = dataMin - spaceBelow;
        }
        if (!customMaximum) {
            axisMaximum = dataMax + spaceAbove;
        }
        if (axisMaximum - axisMinimum <= 0f) {
            if (customMaximum) {
                axisMinimum = axisMaximum - 1f;
            } else {
                axisMaximum = axisMinimum + 1f;
            }
        }
    }

    /**
     * The values that get a label: labelCount of them evenly spread when forced, else a round
     * step near range / labelCount (never below the granularity while it is enabled) from the
     * first multiple of it in the range.
     */
    public List<Float> getLabelValues() {
        List<Float> values = new ArrayList<>();
        float range = axisMaximum - axisMinimum;
        if (forceLabels) {
            for (int i = 0; i < labelCount; i++) {
                values.add(axisMinimum + range * i / (labelCount - 1));
            }
            return values;
        }
        double rawStep = range / labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double step = Math.max(1, Math.round(rawStep / magnitude)) * magnitude;
        if (granularityEnabled && step < granularity) {
            step = granularity;
        }
        for (double v = Math.ceil(axisMinimum / step) * step; v <= axisMaximum + step * 1e-4; v += step) {
            values.add((float) v);
        }
        return values;
    }
}
