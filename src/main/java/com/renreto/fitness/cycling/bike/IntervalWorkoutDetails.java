/*
 * Shows one interval plan in detail. The "id" extra from the launching intent is mapped to a
 * preference key, and that plan's JSON is decoded with Gson. The screen fills the title,
 * description, segment count, warm-up, cool-down and total fields, then draws the segments as a
 * horizontal bar chart. Items or plans with a positive duration are shown as time; the others are
 * shown as a distance in km or miles, following the stored units setting.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.ChartHelper;
import unnamed.DetailsClickListener;
import unnamed.DurationFormatter;
import unnamed.IntervalItem;
import unnamed.WindowInsetsHelper;
import unnamed.WorkoutPlan;

public class IntervalWorkoutDetails extends BaseActivity {
    public WorkoutPlan workout = null;

    public ChartHelper chartHelper;
    public SharedPreferences prefs;
    public TextView durationDistanceText;
    public TextView warmUpText;
    public TextView coolDownText;
    public TextView descriptionText;
    public TextView segmentsText;
    public TextView titleText;
    public TextView durationTitleText;
    public HorizontalBarChart segmentChart;
    public String units;
    /**
     * Starts as an empty list in onCreate and is replaced by the plan's own segment list once a
     * plan is decoded.
     */
    public ArrayList segments;
    public String prefKey;
    public int workoutId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interval_workout_details);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layoutIntervalWorkoutDetails));
        WindowInsetsHelper.setupWindow(this);

        prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);
        units = prefs.getString("units", "Metric");
        durationDistanceText = findViewById(R.id.tvDurationDistance);
        warmUpText = findViewById(R.id.tvWarmUp);
        coolDownText = findViewById(R.id.tvCoolDown);
        descriptionText = findViewById(R.id.tvDescription);
        segmentsText = findViewById(R.id.tvSegments);
        durationTitleText = findViewById(R.id.tvDurationTitle);
        Button selectButton = findViewById(R.id.btnSelectWorkout);
        segmentChart = findViewById(R.id.horizontalStackedChart);
        titleText = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);

        // Hide share button
        ivShare.setVisibility(View.GONE);

        ivBack.setOnClickListener(new DetailsClickListener(IntervalWorkoutDetails.this, (byte) 0));
        selectButton.setOnClickListener(new DetailsClickListener(IntervalWorkoutDetails.this, (byte) 1));

        Intent intent = getIntent();
        // A missing extra falls back to 1, which the chain below maps to the low intensity plan.
        workoutId = intent.getIntExtra("id", 1);
        segments = new ArrayList();
        chartHelper =  new ChartHelper(this);
        Gson jss = new Gson();

        // Built-in workouts use ids 1-6, user workouts 20-22
        if(workoutId == 1){
            prefKey = "low_intensity_workout";
        }else if(workoutId == 2) {
            prefKey = "beginner_workout";
        }else if(workoutId == 3) {
            prefKey = "distance_1000_workout";
        }else if(workoutId == 4) {
            prefKey = "pyramid_workout";
        }else if(workoutId == 5) {
            prefKey = "short_intervals_workout";
        }else if(workoutId == 6) {
            prefKey = "mixed_intensity_workout";
        }else if(workoutId == 20){
            prefKey = "user_workout1";
        }else if(workoutId == 21) {
            prefKey = "user_workout2";
        } else if(workoutId == 22) {
            prefKey = "user_workout3";
        }

        String wp = prefs.getString(prefKey, null);

        if (wp != null) {
            workout = jss.fromJson(wp, TypeToken.get(WorkoutPlan.class));
        }

        if (workout != null) {
            segments = workout.getSegments();
        }

        titleText.setText(workout.getName());
        descriptionText.setText(workout.getDescription());

        warmUpText.setText("00:00");
        coolDownText.setText("00:00");
        // Counts every item, warm-up and cool-down included; for example, the pyramid plan shows
        // 15.
        segmentsText.setText(segments.size() + "");

        // Type 4 is the warm-up segment, type 5 the cool-down segment
        for (int i = 0; i < segments.size(); i++) {
            // When several items share a type, the later one wins because each match overwrites
            // the text. With no match, the "00:00" set above stays.
            if (((IntervalItem) segments.get(i)).getType() == 4) {
                if (((IntervalItem) segments.get(i)).getDuration() > 0) {
                    // The stored duration is scaled by 1000 before formatting, so a 300 warm-up is
                    // passed as 300000.
                    warmUpText.setText(DurationFormatter.format(((IntervalItem) segments.get(i)).getDuration()*1000));
                } else {
                    if(units.equalsIgnoreCase("Metric")){
                        // The distance is divided by 1000 and printed with one decimal and a
                        // grouping separator, so 1000 gives "1.0 km".
                        warmUpText.setText(String.format("%,.1f", ((IntervalItem) segments.get(i)).getDistance()/(double) 1000)+" "+getResources().getString(R.string.km));
                    }else{
                        // 1000 × 0.000621371 = 0.621371, printed as "0.6 mi".
                        warmUpText.setText(String.format("%,.1f", ((IntervalItem) segments.get(i)).getDistance() * 0.000621371D)+" "+getResources().getString(R.string.mi));
                    }
                }
            } else if (((IntervalItem) segments.get(i)).getType() == 5) {
                if (((IntervalItem) segments.get(i)).getDuration() > 0) {
                    coolDownText.setText(DurationFormatter.format(((IntervalItem) segments.get(i)).getDuration()*1000));
                } else {
                    if(units.equalsIgnoreCase("Metric")){
                        coolDownText.setText(String.format("%,.1f", ((IntervalItem) segments.get(i)).getDistance()/(double) 1000)+" "+getResources().getString(R.string.km));
                    }else{
                        coolDownText.setText(String.format("%,.1f", ((IntervalItem) segments.get(i)).getDistance() * 0.000621371D)+" "+getResources().getString(R.string.mi));
                    }
                }
            }
        }
        // A positive plan distance selects the distance view. Among the built-in plans only the
        // 1000 m plan has one: 9000 / 1000 gives "9.0 km", and 9000 × 0.000621371 ≈ 5.59 gives
        // "5.6 mi".
        if(workout.getDistance() > 0) {
            durationTitleText.setText(getResources().getString(R.string.DISTANCE));
            if(units.equalsIgnoreCase("Metric")){
                durationDistanceText.setText(String.format("%,.1f", workout.getDistance()/(double) 1000)+" "+getResources().getString(R.string.km));

            }else{
                durationDistanceText.setText(String.format("%,.1f", workout.getDistance() * 0.000621371D)+" "+getResources().getString(R.string.mi));
            }
        }else{
            durationTitleText.setText(getResources().getString(R.string.DURATION));
            // Time-based plans use the same ×1000 scaling; the 1800 low intensity plan passes
            // 1800000 to the formatter.
            durationDistanceText.setText(DurationFormatter.format(workout.getDuration()*1000));
        }

        // The chart takes the plan's segments directly rather than the segments field, though both
        // refer to the same list once a plan has loaded.
        chartHelper.drawChart(segmentChart, workout.getSegments());
    }


}
