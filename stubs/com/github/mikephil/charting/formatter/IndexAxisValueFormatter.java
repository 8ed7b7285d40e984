package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for MPAndroidChart's IndexAxisValueFormatter (the chart library is not served by any
 * registry): labels the axis value i with the i-th of the given labels, and a value outside them
 * with nothing.
 */
public class IndexAxisValueFormatter extends ValueFormatter {
    private final ArrayList<String> labels;

    public IndexAxisValueFormatter(Collection<String> labels) {
        this.labels = new ArrayList<>(labels);
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }
}
