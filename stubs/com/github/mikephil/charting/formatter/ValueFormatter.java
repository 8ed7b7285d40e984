package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

/**
 * Stand-in for MPAndroidChart's ValueFormatter (the chart library is not served by any registry):
 * turns an axis value, a line point or a bar into the text the chart draws. Each kind falls back
 * to getFormattedValue, which prints at most one decimal.
 */
public abstract class ValueFormatter {
    /** The formatter of a series or axis that was given none. */
    public static final ValueFormatter DEFAULT = new ValueFormatter() {
    };

    public String getFormattedValue(float value) {
        return new DecimalFormat("#.#").format(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getPointLabel(Entry entry) {
        return getFormattedValue(entry.getY());
    }

    public String getBarLabel(BarEntry barEntry) {
        return getFormattedValue(barEntry.getY());
    }
}
