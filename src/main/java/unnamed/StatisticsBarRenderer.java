/*
 * Replaces the library's bar drawing for each data set with filled rounded rectangles, one per
 * shown entry, each in that entry's own colour.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * AdvancedGraphs' bars, drawn with rounded ends.
 */
public final class StatisticsBarRenderer extends BarChartRenderer {
    public StatisticsBarRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas canvas, IBarDataSet set, int index) {
        // The fill style is set once, before the loop, because every bar in the set is filled the
        // same way.
        barPaint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < shownCount(set); j++) {
            // The colour is looked up by entry index, so one data set can give each bar its own
            // colour.
            barPaint.setColor(set.getColor(j));
            RectF bar = getBarRect(set, set.getEntryForIndex(j));
            // Half the shorter side makes both ends fully round: a bar 20 wide and 100 tall gets
            // radius 10, so its ends are semicircles.
            float radius = Math.min(bar.width(), bar.height()) / 2f;
            canvas.drawRoundRect(bar, radius, radius, barPaint);
        }
    }
}
