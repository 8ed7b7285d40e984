package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Stand-in for MPAndroidChart's ChartAnimator (the chart library is not served by any registry):
 * the phases, 0 to 1, of a chart's build-up animation along x (how many entries are shown) and y
 * (how far the values have grown). Both stay at 1 while no animation runs.
 */
public class ChartAnimator {
    private final View chart;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public ChartAnimator(View chart) {
        this.chart = chart;
    }

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            chart.invalidate();
        });
        phaseY = 0f;
        animator.start();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillisX);
        animator.addUpdateListener(a -> phaseX = (float) a.getAnimatedValue());
        phaseX = 0f;
        animator.start();
        animateY(durationMillisY);
    }
}
