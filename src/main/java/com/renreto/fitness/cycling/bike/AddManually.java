/*
 * Builds the manual ride-entry screen and wires every field on it. onCreate inflates the layout,
 * looks up its rows, reads the unit and temperature settings from shared preferences, writes
 * unit-specific titles and attaches a click listener to each row. Most rows share one listener
 * type, built with this activity and a distinct byte code. Those handlers work through the
 * activity's public fields (values, text views, popup menus, dialogs) rather than through return
 * values. onResume shows any image path left in the static pendingImagePath, onDestroy dismisses
 * the two dialogs, and effortLabel turns an effort level into a difficulty word.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AddManuallyRef;
import unnamed.BaseActivity;
import unnamed.ClickDispatcher2;
import unnamed.DurationFormatter;
import unnamed.DateTimeClickListener;
import unnamed.GoalAlertThread;
import unnamed.GoalTracker;
import unnamed.LabelHelper;
import unnamed.SpeedSeekListener;
import unnamed.WindowInsetsHelper;

/**
 * Public fields are the state that the row listeners read and write, because each listener gets
 * this activity rather than individual values.
 */
public class AddManually extends BaseActivity {
    public ImageView ivRoute;
    public ImageView ivWeather;
    public ImageView ivFeel;

    public TextView tvTemperature;
    public TextView tvDistance;
    public TextView tvCalories;
    public TextView tvMaxSpeed;
    public TextView tvFeel;
    public TextView tvRoute;
    public TextView tvBicycle;
    public TextView tvImage;
    public TextView tvWeather;
    public TextView tvMaxElevation;
    public TextView tvMinElevation;
    public TextView tvElevationGain;
    public TextView tvElevationLoss;
    public TextView tvEffortNumber;
    public TextView tvHeart;
    public TextView tvWindDirection;
    public double maxElevation = 0;
    public double minElevation = 0;
    public double elevationGain = 0;
    public double elevationLoss = 0;
    public ArrayList bicycles;
    public String selectedDate;
    /**
     * Byte indexes for the feel, route and weather choices; all three start at 0.
     */
    public byte feelIndex = 0;
    public byte routeIndex = 0;
    public byte weatherIndex = 0;
    public int heartRate = 0;
    public int windDirectionIndex = 0;
    public String title;
    public String note;
    public EditText etTitle;
    public EditText etNote;
    public double distanceKm;
    public double durationSeconds;
    public double calories;
    public double averageSpeed;
    public EditText etMaxElevation;
    public EditText etMinElevation;
    public EditText etElevationGain;
    public EditText etElevationLoss;
    /**
     * Starts at 1, so the first effort text reads "1 - Easy" even though the seek bar starts at
     * progress 0.
     */
    public int effortLevel = 1;
    public int year;
    public int month;
    public int day;
    public double maxSpeed;
    public EditText etCalories;
    public EditText etMaxSpeed;
    public int temperature = 0;
    public EditText etDistance;
    public GoalTracker saveTask;
    public double pendingDistance = 0.01;
    public double pendingSpeed = 0;
    public PopupMenu routeMenu;
    public int selectedBicycle = 0;
    public AlertDialog infoDialog;
    public AlertDialog errorDialog;
    public DurationFormatter bicycleStore;
    public int selectedImage = 0;
    public String bicycleName ="";
    public String routeName = "";
    public PopupMenu bicycleMenu;
    /**
     * Defaults that are overwritten in onCreate from the "tempCels" and "tempFaren" preferences,
     * which themselves fall back to 20 and 70.
     */
    public int tempCelsius = 20;
    public int tempFahrenheit = 70;
    public PopupMenu weatherMenu;
    public String units;
    /**
     * Static, so it is shared by all instances and can be set without a reference to this
     * activity; onResume shows it once it holds a non-empty path.
     */
    public static String pendingImagePath = "";
    public String imagePath = "";
    public PopupMenu feelMenu;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_manually);
        View mainLayout = findViewById(R.id.layAddManually);
        WindowInsetsHelper.applyInsets(this, mainLayout);
        WindowInsetsHelper.setupWindow(this);
        // The same preferences file supplies the units string and the two temperature defaults,
        // and is also passed to the temperature row's listener.
        SharedPreferences settings = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        RelativeLayout relLayDate = findViewById(R.id.relLayDate);
        RelativeLayout relLayTime = findViewById(R.id.relLayTime);
        RelativeLayout relLayDistance =findViewById(R.id.relLayDistance);
        RelativeLayout relLayDuration =  findViewById(R.id.relLayDuration);
        RelativeLayout relLayMaxSpeed = findViewById(R.id.relLayMaxSpeed);
        RelativeLayout relLayCalories = findViewById(R.id.relLayCalories);
        RelativeLayout relLayMaxElevation= findViewById(R.id.relLayMaxElevation);
        RelativeLayout relLayMinElevation = findViewById(R.id.relLayMinElevation);
        RelativeLayout relLayElevationGain= findViewById(R.id.relLayElevationGain);
        RelativeLayout relLayElevationLoss = findViewById(R.id.relLayElevationLoss);
        RelativeLayout relLayImage = findViewById(R.id.relLayImage);
        tvImage = findViewById(R.id.tvImage);
        tvMaxElevation = findViewById(R.id.tvMaxElevation);
        tvMinElevation= findViewById(R.id.tvMinElevation);
        tvElevationGain = findViewById(R.id.tvElevationGain);
        tvElevationLoss = findViewById(R.id.tvElevationLoss);
        final TextView tvDate = findViewById(R.id.tvDate);
        final TextView tvTime = findViewById(R.id.tvTime);
        final TextView tvDuration = findViewById(R.id.tvDuration);
        tvDistance = findViewById(R.id.tvDistance);
        tvMaxSpeed = findViewById(R.id.tvMaxSpeed);
        tvCalories = findViewById(R.id.tvCalories);
        TextView tvCaloriesTitle = findViewById(R.id.tvCaloriesTitle);
        TextView tvDistanceTitle = findViewById(R.id.tvDistanceTitle);
        TextView  tvMaxSpeedTitle = findViewById(R.id.tvTitleMaxSpeed);
        TextView tvMaxElevationTitle = findViewById(R.id.tvMaxElevationTitle);
        TextView tvMinElevationTitle = findViewById(R.id.tvMinElevationTitle);
        TextView tvElevationGainTitle = findViewById(R.id.tvElevationGainTitle);
        TextView tvElevationLossTitle = findViewById(R.id.tvElevationLossTitle);
        tvEffortNumber = findViewById(R.id.tvEffortNumber);
        SeekBar seekBarEffort = findViewById(R.id.seekBarEffort);
        RelativeLayout relLayFeel=findViewById(R.id.relLayFeel);
        RelativeLayout relLayRoute = findViewById(R.id.relLayRoute);
        RelativeLayout relLayWeather = findViewById(R.id.relLayWeather);
        RelativeLayout relLayTemperature = findViewById(R.id.relLayTemperature);
        RelativeLayout relLayWind = findViewById(R.id.relLayWind);
        RelativeLayout relLayHeart = findViewById(R.id.relLayHeart);
        RelativeLayout relLayBicycle = findViewById(R.id.relLayBicycle);
        ivFeel = findViewById(R.id.ivFeel);
        ivRoute= findViewById(R.id.ivRoute);
        ivWeather = findViewById(R.id.ivWeather);
        etTitle = findViewById(R.id.etTitle);
        etNote = findViewById(R.id.etNote);
        tvFeel = findViewById(R.id.tvFeel);
        tvRoute=findViewById(R.id.tvRoute);
        tvWeather=findViewById(R.id.tvWeather);
        tvTemperature=findViewById(R.id.tvTemperature);
        tvWindDirection = findViewById(R.id.tvWindDirection);
        tvHeart = findViewById(R.id.tvHeart);
        tvBicycle = findViewById(R.id.tvBicycle);
        // Each popup menu is anchored to its row layout, so it opens next to the row that owns it.
        feelMenu = new PopupMenu(this,relLayFeel);
        routeMenu = new PopupMenu(this,relLayRoute);
        weatherMenu = new PopupMenu(this,relLayWeather);
        bicycleMenu = new PopupMenu(this,relLayBicycle);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        tvTitle.setText(getResources().getText(R.string.manual_entry));
        ivShare.setVisibility(View.INVISIBLE);
        // The back button, most rows and the save button all use this listener class; the byte
        // code passed with this activity is what tells the instances apart.
        ivBack.setOnClickListener(new AddManuallyRef(this, (byte) 9));
        bicycleStore = new DurationFormatter();
        saveTask = new GoalTracker(AddManually.this);
        // saveTask is created first and then given to a thread that starts at once; onDestroy
        // later clears the field.
        new GoalAlertThread(saveTask, (byte) 0).start();
        Button btnSave = findViewById(R.id.btnSave);
        // One calendar is shared by the date and time listeners, so both edit the same instant; a
        // missing "units" key falls back to "Metric".
        final Calendar myCalendar = Calendar.getInstance(Locale.GERMANY);
        units = settings.getString("units", "Metric");
        tempCelsius = settings.getInt("tempCels", 20);
        tempFahrenheit = settings.getInt("tempFaren", 70);
        tvEffortNumber.setText(effortLevel + " - " + effortLabel(effortLevel));
        // With a maximum of 9 the seek bar has ten positions, 0 to 9.
        seekBarEffort.setMax(9);
        seekBarEffort.setProgress(0);
        seekBarEffort.setOnSeekBarChangeListener(new SpeedSeekListener(this,(byte)0));
        // The calories title is built outside the unit branch because its kcal unit is the same
        // for both systems.
        StringBuilder kcalLabel =
                new StringBuilder().append(getResources().getString(R.string.Calories)).append(" (").append(getResources().getString(R.string.kcal));
        LabelHelper.appendLabelPart(kcalLabel, ")", tvCaloriesTitle);

        // each label is closed and shown on its title, and the returned builder starts the next one
        if (units.equalsIgnoreCase("Metric")){
            StringBuilder kmLabel =  new StringBuilder().append(getResources().getString(R.string.Distance)).append(" (").append(getResources().getString(R.string.km));
            StringBuilder kphLabel = LabelHelper.appendLabelPart(kmLabel, ")", tvDistanceTitle).append(getResources().getString(R.string.max_speed)).append(" (").append(getResources().getString(R.string.kph));
            StringBuilder maxElevationLabel = LabelHelper.appendLabelPart(kphLabel, ")", tvMaxSpeedTitle).append(getResources().getString(R.string.maxElev)).append(" (").append(getResources().getString(R.string.m));
            StringBuilder minElevationLabel = LabelHelper.appendLabelPart(maxElevationLabel, ")", tvMaxElevationTitle).append(getResources().getString(R.string.minElev)).append(" (").append(getResources().getString(R.string.m));
            StringBuilder elevationGainLabel = LabelHelper.appendLabelPart(minElevationLabel, ")", tvMinElevationTitle).append(getResources().getString(R.string.elevGain)).append(" (").append(getResources().getString(R.string.m));
            StringBuilder elevationLossLabel = LabelHelper.appendLabelPart(elevationGainLabel, ")", tvElevationGainTitle).append(getResources().getString(R.string.elevLoss)).append(" (").append(getResources().getString(R.string.m));
            LabelHelper.appendLabelPart(elevationLossLabel, ")", tvElevationLossTitle);

        }else{
            StringBuilder milesLabel = new StringBuilder().append(getResources().getString(R.string.Distance)).append(" (").append(getResources().getString(R.string.mi));
            StringBuilder mphLabel = LabelHelper.appendLabelPart(milesLabel, ")", tvDistanceTitle).append(getResources().getString(R.string.max_speed)).append(" (").append(getResources().getString(R.string.mph));
            StringBuilder maxElevationLabel = LabelHelper.appendLabelPart(mphLabel, ")", tvMaxSpeedTitle).append(getResources().getString(R.string.maxElev)).append(" (").append(getResources().getString(R.string.feet));
            StringBuilder minElevationLabel = LabelHelper.appendLabelPart(maxElevationLabel, ")", tvMaxElevationTitle).append(getResources().getString(R.string.minElev)).append(" (").append(getResources().getString(R.string.feet));
            StringBuilder elevationGainLabel = LabelHelper.appendLabelPart(minElevationLabel, ")", tvMinElevationTitle).append(getResources().getString(R.string.elevGain)).append(" (").append(getResources().getString(R.string.feet));
            StringBuilder elevationLossLabel = LabelHelper.appendLabelPart(elevationGainLabel, ")", tvElevationGainTitle).append(getResources().getString(R.string.elevLoss)).append(" (").append(getResources().getString(R.string.feet));
            LabelHelper.appendLabelPart(elevationLossLabel, ")", tvElevationLossTitle);
        }
        // The two date/time listeners differ only in their target text view and code, 0 for date
        // and 1 for time.
        relLayDate.setOnClickListener(new DateTimeClickListener(this, myCalendar, tvDate, (byte) 0));
        relLayTime.setOnClickListener(new DateTimeClickListener(this, myCalendar, tvTime, (byte) 1));
        // Duration and temperature use a different listener class, given a text view or the
        // preferences in place of the plain activity-only form.
        relLayDuration.setOnClickListener(new ClickDispatcher2(this, tvDuration, (byte) 1));
        relLayDistance.setOnClickListener(new AddManuallyRef(this, (byte) 12));
        relLayCalories.setOnClickListener(new AddManuallyRef(this, (byte) 13));
        relLayMaxSpeed.setOnClickListener(new AddManuallyRef(this, (byte) 14));
        relLayMaxElevation.setOnClickListener(new AddManuallyRef(this, (byte) 15));
        // Codes 0 to 15 are spread across the rows, the back button (9) and the save button (11),
        // and no two views here share a code.
        relLayMinElevation.setOnClickListener(new AddManuallyRef(this, (byte) 0));
        relLayElevationGain.setOnClickListener(new AddManuallyRef(this, (byte) 1));
        relLayElevationLoss.setOnClickListener(new AddManuallyRef(this, (byte) 2));
        relLayImage.setOnClickListener(new AddManuallyRef(this, (byte) 3));
        relLayFeel.setOnClickListener(new AddManuallyRef(this, (byte) 4));
        relLayRoute.setOnClickListener(new AddManuallyRef(this, (byte) 5));
        relLayWeather.setOnClickListener(new AddManuallyRef(this, (byte) 6));
        relLayTemperature.setOnClickListener(new ClickDispatcher2(this, settings, (byte) 0));
        relLayHeart.setOnClickListener(new AddManuallyRef(this, (byte) 7));
        relLayWind.setOnClickListener(new AddManuallyRef(this, (byte) 8));
        relLayBicycle.setOnClickListener(new AddManuallyRef(this, (byte) 10));

        btnSave.setOnClickListener(new AddManuallyRef(this, (byte) 11));
    }

    @Override
    public final void onDestroy() {
        if (errorDialog != null){
            errorDialog.setOnDismissListener(null);
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (infoDialog != null){
            infoDialog.setOnDismissListener(null);
            infoDialog.dismiss();
            infoDialog = null;
        }
        try { if (saveTask != null){ saveTask = null; }}catch(Exception e){e.printStackTrace();}
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the activity, but the item is still passed to super and its
        // result returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The path is applied only when it is neither null nor empty, and the equalsIgnoreCase("")
        // check is simply an empty-string test.
        if (pendingImagePath != null){
            if (!pendingImagePath.equalsIgnoreCase("")){
                imagePath = pendingImagePath;
                tvImage.setText(imagePath);
            }
        }


    }

    /**
     * Maps the level into bands of 0–3 Easy, 4–5 Moderate, 6–7 Hard and 8–9 ExtremelyHard. A value
     * of 10 or more matches no band and returns the empty string, and a negative value counts as
     * Easy; for example, 5 gives Moderate.
     */
    public final String effortLabel(int e){
        String h = "";
        if (e < 4){ h = getResources().getString(R.string.Easy); }
        else if(e >= 4 && e < 6){ h = getResources().getString(R.string.Moderate); }
        else if(e >= 6 && e < 8){ h = getResources().getString(R.string.Hard);}
        else if(e >= 8 && e < 10){ h = getResources().getString(R.string.ExtremelyHard);}
        return h;
    }

}
