package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's BarEntry (the chart library is not served by any registry): one
 * bar, its slot x and its height y.
 */
public class BarEntry extends Entry {
    /** Whatever the caller hangs on the bar; the chart does not read it. */
    private Object data;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y);
        this.data = data;
    }
}
