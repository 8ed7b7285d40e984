package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet (the chart library is not served by any registry): a
 * series drawn as a straight or curved line, optionally filled below and with a dot at each point.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    /** Straight segments between the points, or a smooth curve through them. */
    public enum Mode {
        LINEAR,
        CUBIC_BEZIER
    }

    private Mode mode = Mode.LINEAR;
    private float cubicIntensity = 0.2f;
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private int[] circleColors = { Color.rgb(66, 133, 200) };
    private float circleRadius = 4f;
    private boolean drawFilled;
    private int fillColor = Color.rgb(66, 133, 200);
    private int fillAlpha = 85;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    /** How far the curve's control points reach towards the neighbours, 0.05 to 1. */
    public void setCubicIntensity(float intensity) {
        cubicIntensity = Math.max(0.05f, Math.min(1f, intensity));
    }

    @Override
    public float getCubicIntensity() {
        return cubicIntensity;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    /** One colour per point; with fewer colours than points they repeat. */
    public void setCircleColors(int[] colors) {
        circleColors = colors;
    }

    @Override
    public int getCircleColor(int index) {
        return circleColors[index % circleColors.length];
    }

    /** In dp. */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    /** The dots are drawn solid here, so only no hole (false) is ever asked for. */
    public void setDrawCircleHole(boolean enabled) {
    }

    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    /** 0 to 255. */
    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    /** No highlight lines are drawn here (a selection only reaches the listener). */
    public void setDrawVerticalHighlightIndicator(boolean enabled) {
    }

    /** No highlight lines are drawn here (a selection only reaches the listener). */
    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
    }
}
