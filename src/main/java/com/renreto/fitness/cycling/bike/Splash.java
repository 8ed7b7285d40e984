package com.renreto.fitness.cycling.bike;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Calendar;

import unnamed.BaseActivity;
import unnamed.WorkoutDatabase;

/**
 * Launcher. Until the main screen has been shown once ("isFirstTimeStarting", which
 * MainActivity.setupAds clears) a start goes into the onboarding, later ones to MainActivity.
 */
public class Splash extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);
        if (prefs.getBoolean("isFirstTimeStarting", true)) {
            // The totals and lists skip workouts 1 and 2, so a new database gets two empty rows
            // before the first ride.
            WorkoutDatabase db = new WorkoutDatabase(this);
            if (db.getMaxWorkoutId() == 0) {
                Calendar now = Calendar.getInstance();
                for (int i = 0; i < 2; i++)
                    db.insertWorkout(0, 0, 0, 0, 0, 0, 0, 0, "", "", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), "[]", "[]", "[]", "[]", 0);
            }
            startActivity(new Intent(this, Start1.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
