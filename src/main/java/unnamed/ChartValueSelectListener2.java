package unnamed;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Code 14: a touch on ReportFragment's heart-rate chart moves the cursor of all three charts there;
 * a touch on no value takes the cursors away.
 */
public final class ChartValueSelectListener2 implements OnChartValueSelectedListener {
    public final Object target;
    public final byte code;

    public ChartValueSelectListener2(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onValueSelected(Entry entry, Highlight highlight) {
        switch (code) {
            case 14: {
                ReportFragment charts = (ReportFragment) target;
                charts.updateCursorValues(charts.chart2, entry.getX());
                return;
            }
            default:
        }
    }

    @Override
    public final void onNothingSelected() {
        switch (code) {
            case 14:
                ((ReportFragment) target).resetCharts();
                return;
            default:
        }
    }
}
