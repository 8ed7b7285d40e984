package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Stand-in for MPAndroidChart's IBarDataSet (the chart library is not served by any registry): a
 * series of bars.
 */
public interface IBarDataSet extends IDataSet<BarEntry> {
}
