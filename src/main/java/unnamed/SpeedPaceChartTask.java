/*
 * Converts speed samples into chart points on a worker thread, then posts the list to the
 * fragment's UI handler. There, show checks that the request is still current before it replaces
 * the fragment's stored points and the chart's data. The index of each sample becomes its x value.
 */
package unnamed;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.renreto.fitness.cycling.bike.R;

import java.util.ArrayList;

/**
 * Builds ReportFragment's first chart off the UI thread from the speed samples in km/h: the speed
 * in the user's units, or the pace in minutes per km or mile (60 / speed, at most 60 minutes, a
 * standstill counting as 60). The chart gets it only while requestId is still the newest request.
 */
public final class SpeedPaceChartTask implements Runnable {
    public final ReportFragment charts;
    public final ArrayList<Double> speedKph;
    public final boolean wantsSpeed;
    public final double milesPerKm;
    public final double kmPerMile;
    public final int requestId;
    public final LineChart chart;
    public final boolean useImperial;

    public SpeedPaceChartTask(ReportFragment charts, ArrayList<Double> speedKph, boolean wantsSpeed, double milesPerKm,
            double kmPerMile, int requestId, LineChart chart, boolean useImperial) {
        this.charts = charts;
        this.speedKph = speedKph;
        this.wantsSpeed = wantsSpeed;
        this.milesPerKm = milesPerKm;
        this.kmPerMile = kmPerMile;
        this.requestId = requestId;
        this.chart = chart;
        this.useImperial = useImperial;
    }

    @Override
    public final void run() {
        final ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < speedKph.size(); i++) {
            double speed = speedKph.get(i);
            // For 20 km/h the pace is 60 / 20 = 3 minutes, times kmPerMile. For 0.5 km/h the pace
            // would be 120 and is capped at 60, and a speed of 0 or below takes 60 directly, so
            // there is no division by zero.
            double value = wantsSpeed ? speed * milesPerKm : (speed > 0 ? Math.min(60.0 / speed, 60.0) : 60.0) * kmPerMile;
            entries.add(new Entry(i, (float) value));
        }
        // Chart views may only be touched on the UI thread, so the finished list is handed over
        // through uiHandler.
        charts.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                show(entries);
            }
        });
    }

    public final void show(ArrayList<Entry> entries) {
        // A newer request changes speedRequestId, or the fragment may now hold a different chart.
        // Either way this stale result is dropped.
        if (requestId != charts.speedRequestId.get() || charts.chart1 != chart) {
            return;
        }
        // entries1 keeps the full list, and dataSet1 is reset to null.
        charts.entries1.clear();
        charts.entries1.addAll(entries);
        charts.dataSet1 = null;
        // With no samples the chart is cleared rather than given an empty data set.
        if (entries.isEmpty()) {
            chart.clear();
            return;
        }
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        // Only the plotted copy is downsampled, while styleChart is given the full count of
        // points.
        sets.add(charts.createChartDataSet(ReportFragment.downsample(entries), chart.getContext().getColor(R.color.report2Color1), 0.2f));
        chart.setData(new LineData(sets));
        ReportFragment.styleChart(chart, entries.size());
        // The two colours swap with dark mode: LTGRAY then DKGRAY when it is on, the reverse when
        // it is off.
        ReportFragment.styleYAxis(chart.getAxisLeft(), charts.darkMode ? Color.LTGRAY : Color.DKGRAY,
                charts.darkMode ? Color.DKGRAY : Color.LTGRAY);
        chart.invalidate();
    }
}
