/*
 * Shows the form a rider fills in after a workout and starts saving it. onCreate reads the workout
 * id, heart-rate figures and start hour from the launching intent, and loads units, active
 * bicycle, temperatures and the auto-backup flag from shared preferences. It then starts a
 * WorkoutTask with code 1 and wires each tappable view to a PostWorkoutHolder whose byte code
 * picks the action. The public fields are the state those helpers share with this activity.
 * saveWorkout collects the title and note, makes up a title from the start hour when none was
 * typed, then starts a WorkoutTask with code 0.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.AlertDialogWrapper;
import unnamed.BaseActivity;
import unnamed.PostWorkoutHolder;
import unnamed.ScreenCallback;
import unnamed.SpeedSeekListener;
import unnamed.WindowInsetsHelper;
import unnamed.WorkoutTask;

public class PostWorkout extends BaseActivity {

    /**
     * -1 means the intent carried no start hour; saveWorkout then falls back to the plain ride
     * title.
     */
    public int startHour = -1;
    public String note;
    public String title;
    public byte smileyIndex = (byte)0, weatherIndex = (byte)0;
    public boolean hasTrail = false;
    public byte trailIndex = (byte)0;
    public int workoutId;
    public int temperature = 0;
    public int activeBicycleIndex = (int)0, activeBicycleId;
    public int avgHeartRate = 0, maxHeartRate = 0;
    public double factor = 0.01, elevationValue = 0.0;
    public PopupMenu workoutMenu, trailMenu, weatherMenu, bicycleMenu;
    public ArrayList bicycleList;
    public TextView windDirectionText, temperatureText, smileyText,weatherText, routeText, heartText, bicycleText, imageText, effortNumberText;
    public EditText titleInput, noteInput;
    public ImageView smileyImage;
    public SharedPreferences prefs;
    public String units, weatherNameDefault = "", routeNameDefault = "", path, trailNameCache = "";
    public boolean autoBackup = false;
    public AlertDialogWrapper pendingDialog, dialog;
    /**
     * Static, so a name set here outlives this activity instance; onResume copies it in only when
     * it is non-empty, and clears it so that the next ride's form does not take it.
     */
    public static String pendingTrailName = "";


    /**
     * Defaults that hold only until onCreate overwrites them from the preferences "tempCels" and
     * "tempFaren", which fall back to the same 20 and 70.
     */
    public int celsiusTemp = 20, fahrenheitTemp = 70,windIndex = (int)0;
    public ImageView weatherImage, trailImage;

    /**
     * Starts at 1 while the seek bar below starts at progress 0 of a 0 to 9 range, so the label
     * set in onCreate shows 1 before any drag.
     */
    public int effort = (int)1;

    @Override public final void onCreate(Bundle seb) {
        super.onCreate(seb);
        setContentView(R.layout.activity_post_workout);
        WindowInsetsHelper.applyInsets(
                this,
                findViewById(R.id.layPostWorkout)
        );
        WindowInsetsHelper.setupWindow(this);


        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        // Missing extras fall back to id 1, heart rates 0 and start hour -1.
        workoutId = intent.getIntExtra("id",1);
        avgHeartRate = intent.getIntExtra("avgHeartRate", 0);
        maxHeartRate = intent.getIntExtra("maxHeartRate", 0);
        startHour = intent.getIntExtra("startHour", -1);

        titleInput = findViewById(R.id.etTitle);
        noteInput = findViewById(R.id.etNote);
        smileyText = findViewById(R.id.tvSmileyText);
        weatherText = findViewById(R.id.tvWeatherText);
        routeText = findViewById(R.id.tvRouteText);
        Button saveWorkout = findViewById(R.id.btnSave);
        smileyImage = findViewById(R.id.ivSmiley);
        weatherImage = findViewById(R.id.ivWeather);
        trailImage = findViewById(R.id.ivTrail);
        temperatureText = findViewById(R.id.tvTemperature);
        heartText = findViewById(R.id.tvHeart);
        windDirectionText = findViewById(R.id.tvWindDirection);
        bicycleText = findViewById(R.id.tvBicycle);
        imageText = findViewById(R.id.tvImage);
        effortNumberText = findViewById(R.id.tvEffortNumber);
        SeekBar effortSeekBar = findViewById(R.id.seekBarEffort);
        LinearLayout linLayWorkout = findViewById(R.id.linLayWorkout), linLayTrail = findViewById(R.id.linLayTrail), linLayWeather = findViewById(R.id.linLayWeather);
        workoutMenu = new PopupMenu(this, linLayWorkout);
        trailMenu = new PopupMenu(this, linLayTrail);
        weatherMenu = new PopupMenu(this, linLayWeather);
        // With avg 132 and max 171 the label joins the localized words as word: 132, word: 171
        // followed by the bpm word.
        heartText.setText(getResources().getString(R.string.Avg)+ ": " + avgHeartRate + ", " + getResources().getString(R.string.Max)+ ": " + maxHeartRate + " " + getResources().getString(R.string.bpm));

        units = prefs.getString("units", "Metric");
        // Index and id both take the same stored value, which defaults to 0.
        activeBicycleIndex = activeBicycleId = prefs.getInt("activeBicycle", (int)0);
        celsiusTemp = prefs.getInt("tempCels",20);
        fahrenheitTemp = prefs.getInt("tempFaren",70);
        autoBackup = prefs.getBoolean("isAutoBackup", false);

        effortNumberText.setText(getResources().getString(R.string.Effort)+ ": " + effort);
        effortSeekBar.setMax(9);
        effortSeekBar.setProgress(0);
        effortSeekBar.setOnSeekBarChangeListener(new SpeedSeekListener(this, (byte)2));

        // Anchored to the bicycle label itself, unlike the three menus above, which anchor to
        // their row layouts.
        bicycleMenu = new PopupMenu(this, bicycleText);

        // Started only after preferences and views are assigned, since the task is handed this
        // activity with its fields.
        new WorkoutTask(this, (byte)1).start();


        // Every PostWorkoutHolder gets this activity and a distinct code from 0 to 8 that picks
        // its action; the save button uses code 1 and the bicycle label code 0.
        linLayWorkout.setOnClickListener(new PostWorkoutHolder(this, (byte)2));
        linLayTrail.setOnClickListener(new PostWorkoutHolder(this, (byte)3));
        linLayWeather.setOnClickListener(new PostWorkoutHolder(this, (byte)4));
        temperatureText.setOnClickListener(new PostWorkoutHolder(this, (byte)5));
        heartText.setOnClickListener(new PostWorkoutHolder(this, (byte)6));
        windDirectionText.setOnClickListener(new PostWorkoutHolder(this, (byte)7));
        imageText.setOnClickListener(new PostWorkoutHolder(this, (byte)8));
        bicycleText.setOnClickListener(new PostWorkoutHolder(this, (byte)0));
        saveWorkout.setOnClickListener(new PostWorkoutHolder(this, (byte)1));

        // Back presses go to ScreenCallback with code 2, registered against this activity's
        // lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new ScreenCallback(this, (byte)2));
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        // Dismiss listeners are cleared before dismissing so none runs while the activity is torn
        // down, and the fields are nulled so the dialogs are no longer held.
        if (dialog != null) { dialog.setOnDismissListener(null); dialog.dismiss(); dialog = null; }
        if (pendingDialog != null) { pendingDialog.setOnDismissListener(null); pendingDialog.dismiss(); pendingDialog = null; }
    }

    @Override public final void onResume() {
        super.onResume();
        if (pendingTrailName != null && !pendingTrailName.equalsIgnoreCase("")) {
            trailNameCache = pendingTrailName;
            imageText.setText(trailNameCache);
            pendingTrailName = "";
        }
    }

    public final void saveWorkout(){
        // If reading the field throws, the title becomes empty, and the auto-title step below then
        // replaces it.
        try { title = titleInput.getText().toString(); } catch (Exception e) { title = ""; }
        try { note = noteInput.getText().toString(); } catch (Exception e) { note = ""; }

        // Auto-title if empty
        if (title == null || title.trim().isEmpty()) {
            // Local copy of the field. Examples: hour 8 gives the morning title, 14 afternoon, 19
            // evening, 23 night; hours 0 to 4 reach the plain ride title, and so does -1 from a
            // missing extra.
            int startHour = this.startHour;
            if (startHour >= 0 && startHour <= 23) {
                if (startHour >= 5 && startHour < 12) {
                    title = getString(R.string.auto_title_morning_ride);
                } else if (startHour >= 12 && startHour < 17) {
                    title = getString(R.string.auto_title_afternoon_ride);
                } else if (startHour >= 17 && startHour < 22) {
                    title = getString(R.string.auto_title_evening_ride);
                } else if (startHour >= 22) {
                    title = getString(R.string.auto_title_night_ride);
                } else {
                    title = getString(R.string.auto_title_ride);
                }
            } else {
                title = getString(R.string.auto_title_ride);
            }
        }

        // Title and note are already stored in fields when the task with code 0 starts, so it sees
        // the final values.
        new WorkoutTask(this, (byte)0).start();
    }

}
