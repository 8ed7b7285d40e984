/*
 * Applies a spinner choice to ReportFragment. Code 0 sets the axis and refreshes the stats text,
 * and code 1 switches between speed and pace, retitles the first chart and rebuilds it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renreto.fitness.cycling.bike.R;

/**
 * ReportFragment's spinners: 0 distance or duration along the charts' axis, 1 speed or pace on the
 * first chart.
 */
public final class SpinnerSelectionListener2 implements AdapterView.OnItemSelectedListener {
    public final ReportFragment charts;
    public final byte code;

    public SpinnerSelectionListener2(ReportFragment charts, byte code) {
        this.charts = charts;
        this.code = code;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Until units is set, selections change nothing, including the one a spinner reports when
        // it is first shown.
        if (charts.units == null) {
            return;
        }
        switch (code) {
            case 0:
                charts.selectedDuration = position;
                // Position 1 (duration) sets hasNoData. A ride whose totalDistance is 0 also sets
                // it, even at position 0.
                charts.hasNoData = position == 1 || charts.totalDistance <= 0;
                charts.updateStatsText();
                return;
            case 1:
                charts.selectedSpeedPace = position;
                charts.isSpeedUnit = position == 0;
                charts.titleText1.setText(charts.isSpeedUnit ? R.string.Speed : R.string.Pace);
                // The old chart data is reset before the chart is rebuilt in the new unit.
                charts.resetCharts();
                charts.updateSpeedPaceChart();
                return;
            default:
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
