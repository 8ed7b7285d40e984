package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renreto.fitness.cycling.bike.AdvancedGraphs;

/**
 * AdvancedGraphs' spinners. Cases:
 * 0 - chart type: the items of statDataType stand for AdvancedGraphs.chartType CHART_TYPES[i];
 * 1 - year (2018 on): the month and day bars are rebuilt for it;
 * 2 - month: the day bars are rebuilt for it.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public static final int[] CHART_TYPES = {2, 1, 3, 4, 5, 6, 7, 8, 9, 10};

    public final AdvancedGraphs graphs;
    public final byte code;

    public SpinnerSelectionListener(AdvancedGraphs graphs, byte code) {
        this.graphs = graphs;
        this.code = code;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AdvancedGraphs g = graphs;
        switch (code) {
            case 0:
                g.onChartTypeSelected(CHART_TYPES[position], position);
                return;
            case 1:
                if (g.currentYear == 2018 + position) return;
                g.currentYear = 2018 + position;
                g.loadMonthView();
                g.loadDayView();
                g.refreshChart();
                return;
            case 2:
                if (g.currentMonth == position + 1) return;
                g.currentMonth = position + 1;
                g.loadDayView();
                g.refreshChart();
                return;
            default:
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
