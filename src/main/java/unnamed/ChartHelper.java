package unnamed;

import android.content.Context;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws an interval plan as a horizontal bar chart: one bar a segment in the plan's order, as long
 * as its duration in seconds or its distance in metres, coloured by the segment's type.
 */
public final class ChartHelper {
    /** Colours of the types 1 slow, 2 medium, 3 fast, 4 warm-up and 5 cool-down. */
    public static final int[] TYPE_COLORS = {0xFF9E9E9E, 0xFF66BB6A, 0xFFFFA726, 0xFFE53935, 0xFF42A5F5, 0xFF5C6BC0};

    public final Context context;

    public ChartHelper(Context context) {
        this.context = context;
    }

    /** Turns off the axes, legend and touch of a plan chart, then draws the plan. */
    public final void setupChart(HorizontalBarChart chart, List<IntervalItem> segments) {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setTouchEnabled(false);
        drawChart(chart, segments);
    }

    public final void drawChart(HorizontalBarChart chart, List<IntervalItem> segments) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < segments.size(); i++) {
            IntervalItem item = segments.get(i);
            // The first segment lies on top.
            entries.add(new BarEntry(segments.size() - 1 - i, item.getDuration() > 0 ? item.getDuration() : (float) item.getDistance(), item));
            colors.add(TYPE_COLORS[item.getType() >= 0 && item.getType() < TYPE_COLORS.length ? item.getType() : 0]);
        }
        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        chart.setData(new BarData(dataSets));
    }
}
