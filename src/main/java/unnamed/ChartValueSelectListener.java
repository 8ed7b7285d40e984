package unnamed;

import android.content.Intent;
import android.view.MenuItem;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.navigation.NavigationBarView;
import com.renreto.fitness.cycling.bike.MainActivity;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Workout;

/**
 * Code 5: MainActivity's bottom navigation turns the pager to the page of the chosen item, or opens
 * Workout for the Record item. Code 10: a touch on ReportFragment's speed chart moves the cursor
 * of all three charts there; a touch on no value takes the cursors away.
 */
public final class ChartValueSelectListener implements NavigationBarView.OnItemSelectedListener, OnChartValueSelectedListener {
    public final Object target;
    public final byte code;

    public ChartValueSelectListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        MainActivity mainActivity = (MainActivity) target;
        if (item.getItemId() == R.id.navRecord) {
            // Recording opens its own screen; the pages stay two.
            mainActivity.startActivity(new Intent(mainActivity, Workout.class));
            return false;
        }
        mainActivity.viewPager.setCurrentItem(item.getItemId() == R.id.navHome ? 0 : 1, false);
        return true;
    }

    @Override
    public final void onValueSelected(Entry entry, Highlight highlight) {
        ReportFragment charts = (ReportFragment) target;
        charts.updateCursorValues(charts.chart1, entry.getX());
    }

    @Override
    public final void onNothingSelected() {
        ((ReportFragment) target).resetCharts();
    }
}
