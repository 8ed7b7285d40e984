/*
 * Handles a click on one of AdvancedGraphs' four period tabs, with the code given at construction
 * naming the tab. A click writes the period into AdvancedGraphs, marks only this tab's button as
 * selected, shows only its icon, and then redraws the chart.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.renreto.fitness.cycling.bike.AdvancedGraphs;

/**
 * AdvancedGraphs' period tabs: 0 week, 1 days of a month, 2 months of a year, 3 all years
 * (AdvancedGraphs.periodType 1 to 4). The chosen tab is marked and the chart redrawn.
 */
public final class PeriodButtonListener2 implements View.OnClickListener {
    public final AdvancedGraphs graphs;
    public final Button btnWeek, btnMonth, btnYear, btnAll;
    public final byte code;

    public PeriodButtonListener2(AdvancedGraphs graphs, Button btnWeek, Button btnMonth, Button btnYear, Button btnAll, byte code) {
        this.graphs = graphs;
        this.btnWeek = btnWeek;
        this.btnMonth = btnMonth;
        this.btnYear = btnYear;
        this.btnAll = btnAll;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        AdvancedGraphs g = graphs;
        // Codes 0 to 3 become periodType 1 to 4, so the year tab (code 2) gives 3; lastPeriodIndex
        // keeps the zero-based code.
        g.periodType = (byte) (code + 1);
        g.lastPeriodIndex = code;
        btnWeek.setSelected(code == 0);
        btnMonth.setSelected(code == 1);
        btnYear.setSelected(code == 2);
        btnAll.setSelected(code == 3);
        // INVISIBLE rather than GONE, so hidden icons keep their space and the tab row does not
        // shift.
        g.weekTabIcon.setVisibility(code == 0 ? View.VISIBLE : View.INVISIBLE);
        g.monthTabIcon.setVisibility(code == 1 ? View.VISIBLE : View.INVISIBLE);
        g.yearTabIcon.setVisibility(code == 2 ? View.VISIBLE : View.INVISIBLE);
        g.allTabIcon.setVisibility(code == 3 ? View.VISIBLE : View.INVISIBLE);
        // Redrawn last, after periodType is set, so the chart uses the new period.
        g.refreshChart();
    }
}
