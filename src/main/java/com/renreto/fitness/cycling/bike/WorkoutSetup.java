/*
 * Builds the workout setup screen. onCreate loads saved settings from a private SharedPreferences
 * file, turns the map type and countdown into display text, and restores three switches. Every row
 * and switch is handed to a ClickListener or SwitchChangeListener that holds this activity and its
 * own byte code, so the public fields here are the state those listeners can reach. onResume fills
 * the workout type summary from static fields on GPSService each time the screen comes to the
 * front. onDestroy dismisses any dialog still stored in activeDialog.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import unnamed.BaseActivity;
import unnamed.ClickListener;
import unnamed.StringBuilderHelper;
import unnamed.SwitchChangeListener;
import unnamed.WindowInsetsHelper;

/**
 * WorkoutSetup class
 * Setup workout settings
 */
public class WorkoutSetup extends BaseActivity {

    /**
     * Set only in onCreate; it opens the same file name that WorkoutType opens, so both screens
     * read one settings store.
     */
    public SharedPreferences prefs;
    /**
     * Read once in onCreate with "Metric" as the default; onResume compares it case-insensitively,
     * and any other value takes the imperial branches.
     */
    public String units;
    /**
     * Saved countdown choice from 0 to 4, which onCreate shows as Off, 5, 10, 15 or 30 seconds.
     */
    public int countDownIndex = 0;
    public TextView workoutTypeTitle, workoutTypeText, countDownText, mapTypeText;
    public SwitchCompat screenOnSwitch, autoPauseSwitch, rotateMapSwitch;
    /**
     * Loaded in onCreate before the switches are restored; auto pause defaults to true, screen-on
     * and map rotation to false.
     */
    public boolean screenOn, autoPause, mapRotation;
    /**
     * A dialog still held here is dismissed and cleared in onDestroy.
     */
    public AlertDialog activeDialog;
    public AlertDialog pendingDialog;
    public int lastChoice = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_setup);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layWorkoutSetup));
        WindowInsetsHelper.setupWindow(this);
        // Same private preferences file name that WorkoutType opens; the name is kept exactly as
        // is.
        prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);
        RelativeLayout relLayWorkoutType = (RelativeLayout)findViewById(R.id.relLayWorkoutType);
        RelativeLayout relLayConfigStats = (RelativeLayout)findViewById(R.id.relLayConfigStats);
        RelativeLayout relLayMapType = (RelativeLayout)findViewById(R.id.relLayMapType);
        RelativeLayout relLayVoiceFeedback = (RelativeLayout)findViewById(R.id.relLayVoiceFeedback);
        RelativeLayout relLayCountDown = (RelativeLayout)findViewById(R.id.relLayCountDown);
        RelativeLayout relLayAutoPause = (RelativeLayout)findViewById(R.id.relLayAutoPause);
        RelativeLayout relLayKeepScreenOn = (RelativeLayout)findViewById(R.id.relLayKeepScreenOn);
        RelativeLayout relLayRotateMap = (RelativeLayout)findViewById(R.id.relLayRotateMap);
        RelativeLayout relLayConnectWatch = (RelativeLayout)findViewById(R.id.relLayConnectWatch);
        RelativeLayout relLayConnectHRS = (RelativeLayout)findViewById(R.id.relLayHeartRateSensor);
        RelativeLayout relLayScreenOrientation = (RelativeLayout)findViewById(R.id.relLayScreenOrientation);
        workoutTypeTitle = (TextView) findViewById(R.id.tvWorkoutTypeTitle);
        workoutTypeText = (TextView) findViewById(R.id.tvWorkoutTypeText);
        screenOnSwitch = (SwitchCompat)findViewById(R.id.screenOnSwitch);
        autoPauseSwitch = (SwitchCompat)findViewById(R.id.autoPauseSwitch);
        rotateMapSwitch = (SwitchCompat)findViewById(R.id.rotateMapSwitch);
        countDownText = (TextView) findViewById(R.id.tvCountDown2);
        mapTypeText = (TextView) findViewById(R.id.tvMapType2);
        TextView title = (TextView) findViewById(R.id.tvTitle);
        TextView subTitle = (TextView) findViewById(R.id.tvSubTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        title.setText(getResources().getText(R.string.workout_setup));
        subTitle.setText(getResources().getText(R.string.workout_setup_summ));
        // Every row and the back arrow get a ClickListener holding this activity and a byte code.
        // Codes 0 to 11 each appear once across these views, with 4 for the back arrow.
        ivBack.setOnClickListener(new ClickListener(this, (byte) 4));
        // Falls back to "Metric" when no unit has been saved.
        units = prefs.getString("units", "Metric");
        // The map type is stored as a digit string. "1" shows Normal, "2" Satellite and "4"
        // Hybrid, and any other value, "3" included, falls through to Terrain.
        String mapType = prefs.getString("mapType", "1");
        if (mapType.equalsIgnoreCase("1")) {
            mapTypeText.setText(getResources().getString(R.string.Normal));
        } else if (mapType.equalsIgnoreCase("2")) {
            mapTypeText.setText(getResources().getString(R.string.Satellite));
        } else if (mapType.equalsIgnoreCase("4")) {
            mapTypeText.setText(getResources().getString(R.string.Hybrid));
        } else {
            mapTypeText.setText(getResources().getString(R.string.Terrain));
        }
        screenOn = prefs.getBoolean("isScreenOn", false);
        autoPause = prefs.getBoolean("isAutoPauseOn", true);
        mapRotation = prefs.getBoolean("isMapRotationOn", false);
        // A missing key gives 0, which shows Off. An index outside 0 to 4 matches no branch and
        // leaves the text the layout set; index 3, for example, shows "15 " followed by the
        // localized Seconds word.
        countDownIndex = prefs.getInt("countDownTimer", 0);
        if (countDownIndex == 0) {
            countDownText.setText(getResources().getString(R.string.Off));
        } else if (countDownIndex == 1) {
            countDownText.setText("5 " + getResources().getString(R.string.Seconds));
        } else if (countDownIndex == 2) {
            countDownText.setText("10 " + getResources().getString(R.string.Seconds));
        } else if (countDownIndex == 3) {
            countDownText.setText("15 " + getResources().getString(R.string.Seconds));
        } else if (countDownIndex == 4) {
            countDownText.setText("30 " + getResources().getString(R.string.Seconds));
        }
        relLayConnectHRS.setOnClickListener(new ClickListener(this, (byte) 5));
        relLayWorkoutType.setOnClickListener(new ClickListener(this, (byte) 6));
        relLayMapType.setOnClickListener(new ClickListener(this, (byte) 7));
        relLayScreenOrientation.setOnClickListener(new ClickListener(this, (byte) 8));
        relLayCountDown.setOnClickListener(new ClickListener(this, (byte) 9));
        // The listener is attached before setChecked, so restoring a saved state that differs from
        // the switch's current state fires the listener with the restored value. The rotate-map
        // and auto-pause switches use the same order below.
        screenOnSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this, (byte) 2));
        screenOnSwitch.setChecked(screenOn);
        relLayKeepScreenOn.setOnClickListener(new ClickListener(this, (byte) 10));
        relLayConnectWatch.setOnClickListener(new ClickListener(this, (byte) 11));
        rotateMapSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this, (byte) 0));
        rotateMapSwitch.setChecked(mapRotation);
        relLayRotateMap.setOnClickListener(new ClickListener(this, (byte) 0));
        autoPauseSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this, (byte) 1));
        autoPauseSwitch.setChecked(autoPause);
        relLayAutoPause.setOnClickListener(new ClickListener(this, (byte) 1));
        relLayVoiceFeedback.setOnClickListener(new ClickListener(this, (byte) 2));
        relLayConfigStats.setOnClickListener(new ClickListener(this, (byte) 3));
     }

    @Override
    public final void onDestroy() {
        // The dismiss listener is cleared first so dismissing here does not run its callback
        // during teardown. Dismissing before super.onDestroy keeps the dialog's window from
        // outliving the activity, and the field is nulled to drop the reference.
        if (activeDialog != null) {
            activeDialog.setOnDismissListener(null);
            activeDialog.dismiss();
            activeDialog = null;
        }
        super.onDestroy();
    }

    /**
     * OnOptionsItemSelected method
     * The action that will occur when user clicks on the back arrow button from action bar
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item finishes the activity; every item, home included, is still
        // passed to the superclass, whose result is returned.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * OnResume method
     * Shows a summary of the selected workout type
     */
    @Override
    public final void onResume() {
        // The summary comes from static GPSService fields, not preferences, so it shows whatever
        // they hold when the screen resumes. A workoutType outside 1 to 7 matches no case and
        // leaves both texts unchanged.
        switch (GPSService.workoutType) {
            case 1:
                workoutTypeTitle.setText(getResources().getString(R.string.Basic_workout));
                workoutTypeText.setText(getResources().getString(R.string.Basic_workoutSumm));
                break;
            case 2:
                workoutTypeTitle.setText(getResources().getString(R.string.WorkoutGoal));
                // goalType 0 is a distance goal, 1 is calories, and any other value is shown as a
                // duration in minutes; only the distance case depends on the unit system.
                if (GPSService.goalType == 0) {
                    String distance = getResources().getString(R.string.Distance);
                    if (units.equalsIgnoreCase("Metric")) {
                        workoutTypeText.setText(StringBuilderHelper.appendUnit(getResources(), R.string.km,
                                new StringBuilder().append(distance).append(": ").append(GPSService.goalValue).append(" ")));
                    } else {
                        // Kilometres are converted to miles and shown with two decimals, e.g. 10 km
                        // × 0.621371 = 6.21 → "6.21". The metric branch appends the raw value
                        // instead.
                        workoutTypeText.setText(StringBuilderHelper.appendUnit(getResources(), R.string.mi,
                                new StringBuilder().append(distance).append(": ").append(String.format("%.2f", GPSService.goalValue * 0.621371)).append(" ")));
                    }
                } else if (GPSService.goalType == 1) {
                    // Calories and duration append goalValue unformatted, with the same unit
                    // whatever the unit system.
                    workoutTypeText.setText(StringBuilderHelper.appendUnit(getResources(), R.string.kcal,
                            new StringBuilder().append(getResources().getString(R.string.Calories)).append(": ").append(GPSService.goalValue).append(" ")));
                } else {
                    workoutTypeText.setText(StringBuilderHelper.appendUnit(getResources(), R.string.min,
                            new StringBuilder().append(getResources().getString(R.string.Duration)).append(": ").append(GPSService.goalValue).append(" ")));
                }
                break;
            case 3:
                workoutTypeTitle.setText(getResources().getString(R.string.TargetSpeed));
                if (units.equalsIgnoreCase("Metric")) {
                    // Target speed gets one decimal, and imperial converts first: 25.0 kph ×
                    // 0.621371 = 15.53 → "15.5 mph". String.format uses the default locale, so the
                    // decimal separator may be a comma.
                    workoutTypeText.setText(new StringBuilder(String.format("%.1f", GPSService.targetSpeed)).append(" ").append(getResources().getString(R.string.kph)).toString());
                } else {
                    workoutTypeText.setText(new StringBuilder(String.format("%.1f", GPSService.targetSpeed * 0.621371)).append(" ").append(getResources().getString(R.string.mph)).toString());
                }
                break;
            case 4:
                workoutTypeTitle.setText(getResources().getString(R.string.IntervalTraining));
                // intervalText is shown as GPSService holds it, with no unit handling here.
                workoutTypeText.setText(GPSService.intervalText);
                break;
            case 5:
                workoutTypeTitle.setText(getResources().getString(R.string.ChallengeActivity));
                String challengeDistance = getResources().getString(R.string.Distance);
                if (units.equalsIgnoreCase("Metric")) {
                    // Challenge distance always gets two decimals, and imperial converts first:
                    // 5.0 km × 0.621371 = 3.106855 → "3.11".
                    workoutTypeText.setText(StringBuilderHelper.appendUnit(getResources(), R.string.km,
                            new StringBuilder().append(challengeDistance).append(": ").append(String.format("%.2f", GPSService.challengeDistance)).append(" ")));
                } else {
                    workoutTypeText.setText(StringBuilderHelper.appendUnit(getResources(), R.string.mi,
                            new StringBuilder().append(challengeDistance).append(": ").append(String.format("%.2f", GPSService.challengeDistance * 0.621371)).append(" ")));
                }
                break;
            case 6:
                workoutTypeTitle.setText(getResources().getString(R.string.TrainingPlan));
                // The training plan shows the same string as both title and text.
                workoutTypeText.setText(getResources().getString(R.string.TrainingPlan));
                break;
            case 7:
                workoutTypeTitle.setText(getResources().getString(R.string.TargetPace));
                String minutes, seconds;
                // Minutes and seconds below 10 get a leading zero, so 5 min 7 s becomes "05:07".
                // Values of 10 or more go through appendAndBuild with an empty trailing argument.
                if (GPSService.targetPaceMinutes < 10) {
                    minutes = "0" + GPSService.targetPaceMinutes;
                } else {
                    minutes = StringBuilderHelper.appendAndBuild(new StringBuilder(), GPSService.targetPaceMinutes, "");
                }
                if (GPSService.targetPaceSeconds < 10) {
                    seconds = "0" + GPSService.targetPaceSeconds;
                } else {
                    seconds = StringBuilderHelper.appendAndBuild(new StringBuilder(), GPSService.targetPaceSeconds, "");
                }
                // Both branches build the same minutes:seconds text; only the unit label after
                // "min/" differs.
                if (units.equalsIgnoreCase("Metric")) {
                    workoutTypeText.setText(new StringBuilder(minutes).append(":").append(seconds).append(" ")
                            .append(getResources().getString(R.string.min)).append("/").append(getResources().getString(R.string.km)).toString());
                } else {
                    workoutTypeText.setText(new StringBuilder(minutes).append(":").append(seconds).append(" ")
                            .append(getResources().getString(R.string.min)).append("/").append(getResources().getString(R.string.mi)).toString());
                }
                break;
        }
        // Android requires the superclass onResume call; here it runs after the summary texts are
        // filled.
        super.onResume();
    }
}
