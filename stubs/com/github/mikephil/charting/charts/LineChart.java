package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for MPAndroidChart's LineChart (the chart library is not served by any registry): each
 * series as a straight or smooth line through its points in the order given, optionally filled
 * down to the bottom of the content, with a dot and a value text at each point when asked.
 */
public class LineChart extends Chart<LineData> {
    private final Paint seriesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        canvas.save();
        canvas.clipRect(viewPortHandler.getContentRect());
        for (ILineDataSet set : data.getDataSets()) {
            float[][] points = pointsOf(set);
            if (points.length == 0) {
                continue;
            }
            Path line = pathThrough(points, set);
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(points[points.length - 1][0], viewPortHandler.contentBottom());
                fill.lineTo(points[0][0], viewPortHandler.contentBottom());
                fill.close();
                seriesPaint.setStyle(Paint.Style.FILL);
                seriesPaint.setColor(set.getFillColor());
                seriesPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, seriesPaint);
            }
            seriesPaint.setStyle(Paint.Style.STROKE);
            seriesPaint.setColor(set.getColor(0));
            seriesPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, seriesPaint);
            if (set.isDrawCirclesEnabled()) {
                seriesPaint.setStyle(Paint.Style.FILL);
                for (int j = 0; j < points.length; j++) {
                    seriesPaint.setColor(set.getCircleColor(j));
                    canvas.drawCircle(points[j][0], points[j][1], dp(set.getCircleRadius()), seriesPaint);
                }
            }
        }
        canvas.restore();
        if (isDrawingValuesAllowed()) {
            drawValues(canvas);
        }
    }

    /** Each shown point's text from its series' formatter, above the point; empty texts are skipped. */
    private void drawValues(Canvas canvas) {
        seriesPaint.setStyle(Paint.Style.FILL);
        seriesPaint.setTextAlign(Paint.Align.CENTER);
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            seriesPaint.setColor(set.getValueTextColor());
            seriesPaint.setTextSize(dp(set.getValueTextSize()));
            float[][] points = pointsOf(set);
            for (int j = 0; j < points.length; j++) {
                String label = set.getValueFormatter().getPointLabel(set.getEntryForIndex(j));
                if (!label.isEmpty()) {
                    canvas.drawText(label, points[j][0], points[j][1] - dp(set.getCircleRadius() + 4f), seriesPaint);
                }
            }
        }
    }

    /** The pixels of the points shown at the animator's phases (values grow from the axis minimum). */
    private float[][] pointsOf(ILineDataSet set) {
        int count = (int) Math.ceil(set.getEntryCount() * animator.getPhaseX());
        float base = getAxis(set.getAxisDependency()).getAxisMinimum();
        float[][] points = new float[count][];
        for (int j = 0; j < count; j++) {
            Entry entry = set.getEntryForIndex(j);
            float y = base + (entry.getY() - base) * animator.getPhaseY();
            points[j] = toPixel(entry.getX(), y, set.getAxisDependency());
        }
        return points;
    }

    /**
     * Straight segments, or for CUBIC_BEZIER a curve whose control points lie along the line
     * between each point's neighbours, as far as the cubic intensity says.
     */
    private Path pathThrough(float[][] points, ILineDataSet set) {
        Path path = new Path();
        path.moveTo(points[0][0], points[0][1]);
        float intensity = set.getCubicIntensity();
        for (int j = 1; j < points.length; j++) {
            float[] current = points[j];
            if (set.getMode() != LineDataSet.Mode.CUBIC_BEZIER) {
                path.lineTo(current[0], current[1]);
                continue;
            }
            float[] previous = points[j - 1];
            float[] beforePrevious = points[Math.max(0, j - 2)];
            float[] next = points[Math.min(points.length - 1, j + 1)];
            path.cubicTo(previous[0] + (current[0] - beforePrevious[0]) * intensity,
                    previous[1] + (current[1] - beforePrevious[1]) * intensity,
                    current[0] - (next[0] - previous[0]) * intensity,
                    current[1] - (next[1] - previous[1]) * intensity,
                    current[0], current[1]);
        }
        return path;
    }
}
