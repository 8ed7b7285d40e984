package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarDataSet (the chart library is not served by any registry): a
 * series of bars, each filled with its colour.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** Bars are drawn without a border here, so only no border (0) is ever asked for. */
    public void setBarBorderWidth(float width) {
    }
}
