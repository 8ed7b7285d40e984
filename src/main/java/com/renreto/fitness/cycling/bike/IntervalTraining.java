/*
 * Screen that loads the interval-training layout on creation, then passes itself and its scroll
 * view to the k4.i helpers.
 */
package com.renreto.fitness.cycling.bike;

import android.os.Bundle;

public class IntervalTraining extends h.h_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interval_training);
        k4.i.f(this, findViewById(R.id.scrollView1));
        k4.i.o(this);

    }

}
