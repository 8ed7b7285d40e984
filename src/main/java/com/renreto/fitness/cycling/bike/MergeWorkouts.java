/*
 * Sets up the screen for merging two workouts. onCreate finds the views, reads the unit system and
 * starts a WorkoutLoadThread with this activity; after that, the public fields act as state shared
 * between the activity and whatever code fills them. Each workout1 field has a workout2 twin, and
 * the merged fields hold the combined result, so a change to one side needs the same change to the
 * other. onDestroy closes progressDialog if one exists.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.MergeClickListener;
import unnamed.WindowInsetsHelper;
import unnamed.WorkoutLoadThread;

public class MergeWorkouts extends BaseActivity {

    /**
     * Assigned in onCreate before the load thread starts; Thread.start makes these writes visible
     * to that thread.
     */
    public TextView tvWorkout1,tvWorkout2,distanceBetween;
    public String units;
    public String mergedLabel;
    public String mergedName;

    public String workout1Name;
    public String workout2Name;
    public String workout1End;
    public String workout2End;
    public String workout1Start;
    public String workout2Start;

    public String workout1Path;
    public String workout2Path;
    public int workout1Duration;
    public int workout2Duration;
    public int mergedDuration;
    public int workout1PointCount;
    public int workout2PointCount;
    public int workout1LapCount;
    public int workout2LapCount;
    public double workout1Speed;
    public double workout2Speed;
    public double workout1Distance;
    public double workout2Distance;
    public double workout1Min;
    public double workout2Min;
    public double workout1Max;
    public double workout2Max;
    public double workout1Avg;
    public double workout2Avg;
    public double workout1Calories;
    public double workout2Calories;

    public double mergedDistance;
    public double mergedCalories;
    /**
     * Raw lists, so element types are not checked at compile time and any code reading them must
     * cast.
     */
    public ArrayList mergedTimes;
    public ArrayList mergedElevations;
    public ArrayList mergedSamples;
    public double mergedMax;
    public double mergedAvg;
    public static final int DEFAULT_CODE = 0;

    public ArrayList workout1Speeds;
    public ArrayList workout1Times;
    public ArrayList workout1Elevations;
    public ArrayList workout1Samples;

    public ArrayList workout2Speeds;
    public ArrayList workout2Times;
    public ArrayList workout2Elevations;
    public ArrayList workout2Samples;
    public ArrayList workout1Points;
    public ArrayList workout2Points;

    public ArrayList workout1Laps;
    public ArrayList workout2Laps;

    public String workout1Count;
    public String workout2Count;

    public String selectedIndex1;
    public String selectedIndex2;

    public String workout1Summary;
    public String workout2Summary;

    /**
     * Both start at 0 for each new activity instance.
     */
    public int currentIndex = 0;
    public int selectionCount = 0;
    public AlertDialog progressDialog;
    public boolean canMerge = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_merge_workouts);
        View root = findViewById(R.id.layMergeWorkouts);
        WindowInsetsHelper.applyInsets(MergeWorkouts.this,root);
        WindowInsetsHelper.setupWindow(MergeWorkouts.this);
        SharedPreferences prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView btnBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        tvWorkout1 = findViewById(R.id.tvWorkout1);
        tvWorkout2 = findViewById(R.id.tvWorkout2);
        distanceBetween = findViewById(R.id.tvDistanceBetween);
        TextView tvWorkout1Title = findViewById(R.id.tvWorkout1Title);
        TextView tvWorkout2Title = findViewById(R.id.tvWorkout2Title);
        Button btnMerge = findViewById(R.id.btnMerge);

        tvTitle.setText(getResources().getText(R.string.MergeWorkouts));
        ivShare.setVisibility(View.INVISIBLE);
        btnBack.setOnClickListener(new MergeClickListener(MergeWorkouts.this, (byte) 0));
        btnMerge.setOnClickListener(new MergeClickListener(MergeWorkouts.this, (byte) 1));

        // Falls back to "Metric" when no unit system has been saved.
        units = prefs.getString("units", "Metric");
        // Both titles reuse the same string resource and differ only in the appended "1" or "2".
        tvWorkout1Title.setText(getResources().getString(R.string.Workout2)+"1");
        tvWorkout2Title.setText(getResources().getString(R.string.Workout2)+"2");
        // Started last, once every view field above has been assigned.
        WorkoutLoadThread thread = new WorkoutLoadThread(MergeWorkouts.this, (byte) 0);

        thread.start();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The dismiss listener is cleared first, so dismissing here triggers no dismiss callback.
        if (progressDialog != null) {
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
