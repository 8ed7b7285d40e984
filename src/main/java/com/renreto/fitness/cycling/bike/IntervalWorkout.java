/*
 * Shows a list of interval workout plans: six built-in plans plus up to three user plans, all kept
 * as JSON strings in one private SharedPreferences file. onCreate wires the views and listeners
 * once. onResume reads the units setting, writes the built-in plans while the creation flag is not
 * set, and then calls loadWorkouts. loadWorkouts decodes each stored plan with Gson into the plan
 * fields, builds the workouts list in a fixed order and hands it, with the units and a new
 * ChartHelper, to a fresh WorkoutAdapter. The prefs field must be set in onCreate before onResume
 * reads from it.
 */
package com.renreto.fitness.cycling.bike;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.ButtonClickListener;
import unnamed.ChartHelper;
import unnamed.IntervalItem;
import unnamed.ItemClickListener;
import unnamed.ItemLongClickListener;
import unnamed.WindowInsetsHelper;
import unnamed.WorkoutAdapter;
import unnamed.WorkoutPlan;

public class IntervalWorkout extends BaseActivity {
    public static final int DEFAULT_ID = 0;
    /**
     * Opened in onCreate and read by onResume and loadWorkouts. IntervalWorkoutDetails opens the
     * same file name and reads plans back by the same keys written here.
     */
    public SharedPreferences prefs;
    public ListView workoutList;
    /**
     * Raw list rebuilt from scratch on every loadWorkouts call. It holds the six built-in plans
     * first, then whichever user plans exist, in slot order 1, 2, 3.
     */
    public ArrayList workouts;
    public byte state = DEFAULT_ID;
    /**
     * Read on each onResume, with "Metric" as the default when never set, and passed on to the
     * adapter.
     */
    public String units;
    /**
     * Null whenever the matching preference key is missing or holds an empty string.
     */
    public WorkoutPlan userWorkout1;
    public WorkoutPlan userWorkout2;
    public WorkoutPlan userWorkout3;
    /**
     * Built-in plans are set either from the literal definitions in onResume or by decoding their
     * stored JSON in loadWorkouts.
     */
    public WorkoutPlan lowIntensityWorkout;
    public WorkoutPlan beginnerWorkout;
    public WorkoutPlan distance1000Workout;
    public WorkoutPlan pyramidWorkout;
    public WorkoutPlan shortIntervalsWorkout;
    public WorkoutPlan mixedIntensityWorkout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interval_workout);
        WindowInsetsHelper.applyInsets(IntervalWorkout.this, findViewById(R.id.layoutIntervalTraining));
        WindowInsetsHelper.setupWindow(IntervalWorkout.this);

        // Must run here, before onResume, because onResume and loadWorkouts use this field without
        // a null check.
        prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);

        tvTitle.setText(getResources().getText(R.string.IntervalTraining));
        ivShare.setVisibility(View.GONE);

        // Set click listener for back button
        ivBack.setOnClickListener(new ButtonClickListener(IntervalWorkout.this, (byte) 0));

        // Kept as a field because loadWorkouts sets a fresh adapter on it on every resume.
        workoutList = findViewById(R.id.intervalTraining_list);

        // Set click listener for add button
        ImageButton ivAdd = findViewById(R.id.imbAddIntervalWorkout);
        ivAdd.setOnClickListener(new ButtonClickListener(IntervalWorkout.this, (byte) 1));

        // Set click listeners for list view items
        workoutList.setOnItemClickListener(new ItemClickListener(IntervalWorkout.this, (byte) 5));
        workoutList.setOnItemLongClickListener(new ItemLongClickListener(IntervalWorkout.this, (byte) 3));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Read here rather than in onCreate so that a units change made on another screen takes
        // effect when this screen is shown again.
        units = prefs.getString("units", "Metric");

        // Store the built-in workouts as JSON unless they were already created
        if(!prefs.getBoolean("isIntervalWorkoutCreated", false)){
            Gson jss = new Gson();
            // Low intensity interval workout
            ArrayList<IntervalItem> arl = new ArrayList<>();
            // Each item in this plan has first argument 1, a duration (300 here) and zero
            // distance. The fourth argument is the segment type: 4 on warm-up and 5 on cool-down
            // items, which the details screen uses to fill its warm-up and cool-down fields.
            arl.add(new IntervalItem(1, 300L, 0D, 4, getResources().getString(R.string.interval_warm_up)));
            arl.add(new IntervalItem(1, 600L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl.add(new IntervalItem(1, 300L, 0D, 2, getResources().getString(R.string.interval_medium)));
            arl.add(new IntervalItem(1, 300L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl.add(new IntervalItem(1, 300L, 0D, 5, getResources().getString(R.string.interval_cool_down)));
            // The total 1800 is the sum of the item durations, 300 + 600 + 300 + 300 + 300. The
            // first argument, 1, matches the id that IntervalWorkoutDetails maps to this same key.
            lowIntensityWorkout = new WorkoutPlan(1, getResources().getString(R.string.low_intensity_intervals), getResources().getString(R.string.low_intensity_intervals_desc), 1800L, 0L, arl);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so loadWorkouts below can read the value back on this same resume.
            prefs.edit().putString("low_intensity_workout", jss.toJson(lowIntensityWorkout)).apply();

            //Beginner interval workout
            ArrayList<IntervalItem> arl1 = new ArrayList<>();
            arl1.add(new IntervalItem(1, 300L, 0D, 4, getResources().getString(R.string.interval_warm_up)));
            arl1.add(new IntervalItem(1, 180L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl1.add(new IntervalItem(1, 120L, 0D, 2, getResources().getString(R.string.interval_medium)));
            arl1.add(new IntervalItem(1, 180L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl1.add(new IntervalItem(1, 120L, 0D, 2, getResources().getString(R.string.interval_medium)));
            arl1.add(new IntervalItem(1, 180L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl1.add(new IntervalItem(1, 420L, 0D, 5, getResources().getString(R.string.interval_cool_down)));
            // 300 + 180 + 120 + 180 + 120 + 180 + 420 = 1500, the total passed here.
            beginnerWorkout = new WorkoutPlan(2, getResources().getString(R.string.beginner_intervals), getResources().getString(R.string.beginner_intervals_desc), 1500L, 0L, arl1);
            prefs.edit().putString("beginner_workout", jss.toJson(beginnerWorkout)).apply();

            //1000m intervals
            ArrayList<IntervalItem> arl2 = new ArrayList<>();
            // Unlike the other plans, these items use first argument 2, zero duration and a
            // distance of 1000 each.
            arl2.add(new IntervalItem(2, 0L, 1000D, 4, getResources().getString(R.string.interval_warm_up)));
            arl2.add(new IntervalItem(2, 0L, 1000D, 1, getResources().getString(R.string.interval_slow)));
            arl2.add(new IntervalItem(2, 0L, 1000D, 2, getResources().getString(R.string.interval_medium)));
            arl2.add(new IntervalItem(2, 0L, 1000D, 3, getResources().getString(R.string.interval_fast)));
            arl2.add(new IntervalItem(2, 0L, 1000D, 2, getResources().getString(R.string.interval_medium)));
            arl2.add(new IntervalItem(2, 0L, 1000D, 1, getResources().getString(R.string.interval_slow)));
            arl2.add(new IntervalItem(2, 0L, 1000D, 2, getResources().getString(R.string.interval_medium)));
            arl2.add(new IntervalItem(2, 0L, 1000D, 1, getResources().getString(R.string.interval_slow)));
            arl2.add(new IntervalItem(2, 0L, 1000D, 5, getResources().getString(R.string.interval_cool_down)));
            // Duration is 0 and distance is nine items × 1000 = 9000. The details screen sees the
            // nonzero distance and shows a distance total instead of a time.
            distance1000Workout = new WorkoutPlan(3, getResources().getString(R.string.distance_1000_intervals), getResources().getString(R.string.distance_1000_intervals_desc), 0L, 9000L, arl2);
            prefs.edit().putString("distance_1000_workout", jss.toJson(distance1000Workout)).apply();

            //pyramid interval seg
            ArrayList<IntervalItem> arl3 = new ArrayList<>();
            arl3.add(new IntervalItem(1, 600L, 0D, 4, getResources().getString(R.string.interval_warm_up)));
            arl3.add(new IntervalItem(1, 60L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl3.add(new IntervalItem(1, 60L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl3.add(new IntervalItem(1, 120L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl3.add(new IntervalItem(1, 60L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl3.add(new IntervalItem(1, 180L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl3.add(new IntervalItem(1, 60L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl3.add(new IntervalItem(1, 240L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl3.add(new IntervalItem(1, 60L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl3.add(new IntervalItem(1, 180L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl3.add(new IntervalItem(1, 60L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl3.add(new IntervalItem(1, 120L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl3.add(new IntervalItem(1, 60L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl3.add(new IntervalItem(1, 60L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl3.add(new IntervalItem(1, 300L, 0D, 5, getResources().getString(R.string.interval_cool_down)));
            // 600 warm-up + fast 60+120+180+240+180+120+60 = 960, + six slow 60s = 360, + 300
            // cool-down = 2220.
            pyramidWorkout = new WorkoutPlan(4, getResources().getString(R.string.pyramid_intervals), getResources().getString(R.string.pyramid_intervals_desc), 2220L, 0L, arl3);
            prefs.edit().putString("pyramid_workout", jss.toJson(pyramidWorkout)).apply();

            //short intervals
            ArrayList<IntervalItem> arl4 = new ArrayList<>();
            arl4.add(new IntervalItem(1, 300L, 0D, 4, getResources().getString(R.string.interval_warm_up)));
            arl4.add(new IntervalItem(1, 60L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl4.add(new IntervalItem(1, 60L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl4.add(new IntervalItem(1, 60L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl4.add(new IntervalItem(1, 60L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl4.add(new IntervalItem(1, 60L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl4.add(new IntervalItem(1, 60L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl4.add(new IntervalItem(1, 60L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl4.add(new IntervalItem(1, 60L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl4.add(new IntervalItem(1, 60L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl4.add(new IntervalItem(1, 60L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl4.add(new IntervalItem(1, 60L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl4.add(new IntervalItem(1, 60L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl4.add(new IntervalItem(1, 60L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl4.add(new IntervalItem(1, 300L, 0D, 5, getResources().getString(R.string.interval_cool_down)));
            // 300 + seven fast 60s (420) + six slow 60s (360) + 300 = 1380.
            shortIntervalsWorkout = new WorkoutPlan(5, getResources().getString(R.string.short_intervals), getResources().getString(R.string.short_intervals_desc), 1380L, 0L, arl4);
            prefs.edit().putString("short_intervals_workout", jss.toJson(shortIntervalsWorkout)).apply();

            //mixed intensity
            ArrayList<IntervalItem> arl5 = new ArrayList<>();
            arl5.add(new IntervalItem(1, 300L, 0D, 4, getResources().getString(R.string.interval_warm_up)));
            arl5.add(new IntervalItem(1, 180L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl5.add(new IntervalItem(1, 120L, 0D, 2, getResources().getString(R.string.interval_medium)));
            arl5.add(new IntervalItem(1, 60L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl5.add(new IntervalItem(1, 120L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl5.add(new IntervalItem(1, 180L, 0D, 2, getResources().getString(R.string.interval_medium)));
            arl5.add(new IntervalItem(1, 60L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl5.add(new IntervalItem(1, 120L, 0D, 1, getResources().getString(R.string.interval_slow)));
            arl5.add(new IntervalItem(1, 120L, 0D, 2, getResources().getString(R.string.interval_medium)));
            arl5.add(new IntervalItem(1, 60L, 0D, 3, getResources().getString(R.string.interval_fast)));
            arl5.add(new IntervalItem(1, 480L, 0D, 5, getResources().getString(R.string.interval_cool_down)));
            // 300 + 180 + 120 + 60 + 120 + 180 + 60 + 120 + 120 + 60 + 480 = 1800. The totals are
            // written by hand in each plan, so changing an item duration needs the matching change
            // to its plan total.
            mixedIntensityWorkout = new WorkoutPlan(6, getResources().getString(R.string.mixed_intensity_intervals), getResources().getString(R.string.mixed_intensity_intervals_desc), 1800L, 0L, arl5);
            prefs.edit().putString("mixed_intensity_workout", jss.toJson(mixedIntensityWorkout)).apply();
        }

        // Runs on every resume, so user plans added, changed or cleared on another screen appear
        // when the user comes back here.
        loadWorkouts();
    }

    /**
     * Rebuilds the list from SharedPreferences and replaces the adapter. A built-in field is
     * overwritten only when its key is present; otherwise it keeps the object built in onResume or
     * by an earlier call. User fields are set on every call, either to the decoded plan or to
     * null.
     */
    public final void loadWorkouts() {
        workouts = new ArrayList<>();
        Gson jss = new Gson();

        String wp = prefs.getString("low_intensity_workout", null);
        if (wp != null) {
            lowIntensityWorkout = jss.fromJson(wp, TypeToken.get(WorkoutPlan.class));
        }

        wp = prefs.getString("beginner_workout", null);
        if (wp != null) {
            beginnerWorkout = jss.fromJson(wp, TypeToken.get(WorkoutPlan.class));
        }

        wp = prefs.getString("distance_1000_workout", null);
        if (wp != null) {
            distance1000Workout = jss.fromJson(wp, TypeToken.get(WorkoutPlan.class));
        }

        wp = prefs.getString("pyramid_workout", null);
        if (wp != null) {
            pyramidWorkout = jss.fromJson(wp, TypeToken.get(WorkoutPlan.class));
        }

        wp = prefs.getString("short_intervals_workout", null);
        if (wp != null) {
            shortIntervalsWorkout = jss.fromJson(wp, TypeToken.get(WorkoutPlan.class));
        }

        wp = prefs.getString("mixed_intensity_workout", null);
        if (wp != null) {
            mixedIntensityWorkout = jss.fromJson(wp, TypeToken.get(WorkoutPlan.class));
        }

        // An empty string counts the same as a missing key. A slot holding "" therefore yields
        // null here and is left out of the list.
        wp = prefs.getString("user_workout1", null);
        if (wp != null && !wp.equalsIgnoreCase("")) {
            userWorkout1 = jss.fromJson(wp, TypeToken.get(WorkoutPlan.class));
        } else {
            userWorkout1 = null;
        }

        wp = prefs.getString("user_workout2", null);
        if (wp != null && !wp.equalsIgnoreCase("")) {
            userWorkout2 = jss.fromJson(wp, TypeToken.get(WorkoutPlan.class));
        } else {
            userWorkout2 = null;
        }

        wp = prefs.getString("user_workout3", null);
        if (wp != null && !wp.equalsIgnoreCase("")) {
            userWorkout3 = jss.fromJson(wp, TypeToken.get(WorkoutPlan.class));
        } else {
            userWorkout3 = null;
        }

        // Built-in plans always take positions 0 to 5. User plans follow from position 6 with no
        // gaps, because absent slots are skipped rather than added as null. For example, if only
        // user_workout2 exists, it lands at position 6.
        workouts.add(lowIntensityWorkout);
        workouts.add(beginnerWorkout);
        workouts.add(distance1000Workout);
        workouts.add(pyramidWorkout);
        workouts.add(shortIntervalsWorkout);
        workouts.add(mixedIntensityWorkout);

        if (userWorkout1 != null) {
            workouts.add(userWorkout1);
        }
        if (userWorkout2 != null) {
            workouts.add(userWorkout2);
        }
        if (userWorkout3 != null) {
            workouts.add(userWorkout3);
        }

        // The adapter's activity, list, units and chart helper are assigned after construction,
        // before the adapter is attached to the list.
        WorkoutAdapter ad = new WorkoutAdapter(IntervalWorkout.this, DEFAULT_ID, workouts);
        ad.activity = IntervalWorkout.this;
        ad.workouts = workouts;
        ad.units = units;
        ad.chartHelper = new ChartHelper(IntervalWorkout.this);
        // A new adapter replaces the previous one on each resume instead of updating it.
        workoutList.setAdapter(ad);
    }

}
