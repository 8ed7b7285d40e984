package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's BarChartRenderer (the chart library is not served by any
 * registry): draws a bar chart's bars, each a rectangle from 0 to its value in its colour, grown
 * by the animator's phases, and the value texts above (or inside) their ends. A chart can be given
 * a subclass that draws the bars its own way.
 */
public class BarChartRenderer {
    protected final BarChart chart;
    protected final ChartAnimator animator;
    protected final ViewPortHandler viewPortHandler;
    protected final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.chart = chart;
        this.animator = animator;
        this.viewPortHandler = viewPortHandler;
    }

    public void drawData(Canvas canvas) {
        for (int i = 0; i < chart.getData().getDataSetCount(); i++) {
            drawDataSet(canvas, chart.getData().getDataSetByIndex(i), i);
        }
    }

    /** The number of entries of set shown at the animator's x phase. */
    protected int shownCount(IBarDataSet set) {
        return (int) Math.ceil(set.getEntryCount() * animator.getPhaseX());
    }

    /** The rectangle of a bar in px, from 0 (or the axis end nearest to it) to its grown value. */
    public RectF getBarRect(IBarDataSet set, BarEntry entry) {
        float half = chart.getData().getBarWidth() / 2f;
        float min = chart.getAxis(set.getAxisDependency()).getAxisMinimum();
        float max = chart.getAxis(set.getAxisDependency()).getAxisMaximum();
        float base = Math.max(min, Math.min(max, 0f));
        float[] a = chart.toPixel(entry.getX() - half, base, set.getAxisDependency());
        float[] b = chart.toPixel(entry.getX() + half, base + (entry.getY() - base) * animator.getPhaseY(),
                set.getAxisDependency());
        return new RectF(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]));
    }

    protected void drawDataSet(Canvas canvas, IBarDataSet set, int index) {
        barPaint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < shownCount(set); j++) {
            barPaint.setColor(set.getColor(j));
            canvas.drawRect(getBarRect(set, set.getEntryForIndex(j)), barPaint);
        }
    }

    /** Each shown bar's text from its series' formatter, beyond its end or just inside it. */
    public void drawValues(Canvas canvas) {
        if (!chart.isDrawingValuesAllowed()) {
            return;
        }
        float gap = chart.dp(4f);
        for (int i = 0; i < chart.getData().getDataSetCount(); i++) {
            IBarDataSet set = chart.getData().getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            valuePaint.setColor(set.getValueTextColor());
            valuePaint.setTextSize(chart.dp(set.getValueTextSize()));
            float height = valuePaint.getFontMetrics().descent - valuePaint.getFontMetrics().ascent;
            for (int j = 0; j < shownCount(set); j++) {
                BarEntry entry = set.getEntryForIndex(j);
                String label = set.getValueFormatter().getBarLabel(entry);
                RectF bar = getBarRect(set, entry);
                boolean outside = chart.isDrawValueAboveBarEnabled();
                boolean negative = entry.getY() < 0f;
                if (chart.isHorizontal()) {
                    // Beyond the end means right of a positive bar and left of a negative one.
                    float end = negative ? bar.left : bar.right;
                    boolean rightOfEnd = outside != negative;
                    valuePaint.setTextAlign(rightOfEnd ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(label, rightOfEnd ? end + gap : end - gap, bar.centerY() + height / 3f, valuePaint);
                } else {
                    // Beyond the end means above a positive bar and below a negative one.
                    float end = negative ? bar.bottom : bar.top;
                    boolean aboveEnd = outside != negative;
                    valuePaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, bar.centerX(), aboveEnd ? end - gap : end + gap + height * 0.7f, valuePaint);
                }
            }
        }
    }
}
