/*
 * Shows the workout plan layout and applies window insets and window setup to its root view.
 */
package com.renreto.fitness.cycling.bike;

import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.WindowInsetsHelper;

/** Activity showing the workout plan screen.*/

public class WorkoutPlan extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_plan);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layWorkoutPlan));
        WindowInsetsHelper.setupWindow(this);

    }
}
