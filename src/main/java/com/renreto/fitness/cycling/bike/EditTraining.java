/*
 * Loads one stored bike workout and its post-workout details by the intent's "id" extra, shows
 * them on an edit screen, and gives each row a listener that edits it. onCreate reads the units
 * preference and then queries WorkoutDatabase for the workout, its post-workout record and its
 * bicycle id. It copies those values into public fields and renders them, converting km to miles
 * and metres to feet unless units is "Metric". Every listener is constructed with this activity,
 * so the fields and views here are the state they share. onResume takes an image path left in the
 * static pendingImagePath, and onDestroy dismisses the two held dialogs.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.BaseActivity;
import unnamed.BicycleData;
import unnamed.WorkoutDatabase;
import unnamed.DurationFormatter;
import unnamed.PostWorkoutData;
import unnamed.EditTrainingHolder;
import unnamed.GoalAlertThread;
import unnamed.GoalTracker;
import unnamed.PickerClickListener;
import unnamed.DurationPickerListener;
import unnamed.SaveClickListener;
import unnamed.SpeedSeekListener;
import unnamed.WindowInsetsHelper;
import unnamed.WorkoutData;

public class EditTraining extends BaseActivity
{
    // Shown in onResume when not empty
    public static String pendingImagePath = "";

    /**
     * Read-only value views and labels looked up in onCreate. Their text is the unit-converted
     * display form, not the stored metric value.
     */
    public TextView distanceText, maxSpeedText, caloriesText, imageText, effortText, maxElevationText, minElevationText,
    elevationGainText, elevationLossText, feelText, routeText, weatherText, temperatureText, windDirectionText, heartText, bicycleText;
    /**
     * titleText and noteText are filled from the post-workout record in onCreate.
     */
    public EditText titleText, noteText, distanceInput, caloriesInput, maxSpeedInput, maxElevationInput, minElevationInput, elevationGainInput, elevationLossInput;
    /**
     * Each popup is anchored to its row's layout in onCreate: feel, route, weather and bicycle.
     */
    public PopupMenu feelMenu, routeMenu, weatherMenu, bicycleMenu;
    /**
     * Raw list of BicycleData. It is filled only when the workout has a bicycle id above zero, so
     * it stays null otherwise.
     */
    public ArrayList bikeList;
    /**
     * Value of the "units" preference, defaulting to "Metric". The comparisons ignore case, and
     * any other value selects miles, mph, feet and °F.
     */
    public String units;

    // Workout
    public double distance = 0.00, maxSpeed, calories, duration, timeOfDay;
    /**
     * startTime is the stored start clock text, which onCreate splits on ':' into hours and
     * minutes. dateText keeps the date string last shown in the date row. duration, declared just
     * above, is in milliseconds, and timeOfDay is milliseconds since midnight.
     */
    public String startTime, dateTimeInDbFormat, dateText;

    // Post workout
    public String title = "", note = "";
    /**
     * effort runs from 1 to 10 on a seek bar whose progress is effort - 1. month is zero-based, as
     * Calendar.set expects.
     */
    public int effort = 1, year, month, dayOfMonth, hours, minutes;

    /**
     * feel, route and weather codes 1 to 5 select an icon and label; any other value shows "- -".
     * windDirection 1 to 13 indexes the wind direction array. A bicycle value of 0 means no
     * bicycle. windSpeed is printed as kph in metric mode.
     */
    public int postWorkoutId = 0, feel = 0, route = 0, weather = 0, bicycle = 0, avgHeartRate = 0, maxHeartRate = 0, windDirection =0, windSpeed = 0;
    /**
     * Stored in metres; imperial display multiplies by 3.28084.
     */
    public double  maxElevation = 0, minElevation = 0, elevationGain = 0, elevationLoss = 0;
    /**
     * Both are overwritten in onCreate with the stored temperature, which is treated as Celsius.
     */
    public double temperature = 0.01, temperatureValue = 0.00;

    public DurationFormatter durationFormatter;
    /**
     * effortLabel is rewritten by every effortLabelFor call. imagePath starts as the stored image
     * and can be replaced in onResume.
     */
    public String effortLabel = "", imagePath = "";
    public ImageView feelImage, routeImage, weatherImage;
    /**
     * Handed to a GoalAlertThread started in onCreate; onDestroy clears this reference.
     */
    public GoalTracker loader;
    /**
     * Both dialogs have their dismiss listener removed before being dismissed in onDestroy.
     */
    public AlertDialog activeDialog;
    public AlertDialog pendingDialog;


    /**
     * The order matters here: views are looked up first, then the database is read, then fields
     * are filled, and only then are texts and listeners set, because the rendering code reads the
     * fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_training);

        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layEditTraining));
        WindowInsetsHelper.setupWindow(this);
        // Only the units setting is read from this preferences file here.
        SharedPreferences prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);

        // When the extra is absent, workout 1 is loaded.
        int id = getIntent().getIntExtra("id", 1);

        RelativeLayout relLayDate = (RelativeLayout) findViewById(R.id.relLayDate);
        RelativeLayout relLayTime = (RelativeLayout) findViewById(R.id.relLayTime);
        RelativeLayout relLayDistance = (RelativeLayout) findViewById(R.id.relLayDistance);
        RelativeLayout relLayDuration = (RelativeLayout) findViewById(R.id.relLayDuration);
        RelativeLayout relLayPace = (RelativeLayout) findViewById(R.id.relLayMaxSpeed);
        RelativeLayout relLayCalories = (RelativeLayout) findViewById(R.id.relLayCalories);
        RelativeLayout relLayMaxElevation = (RelativeLayout) findViewById(R.id.relLayMaxElevation);
        RelativeLayout relLayMinElevation = (RelativeLayout) findViewById(R.id.relLayMinElevation);
        RelativeLayout relLayElevationGain = (RelativeLayout) findViewById(R.id.relLayElevationGain);
        RelativeLayout relLayElevationLoss = (RelativeLayout) findViewById(R.id.relLayElevationLoss);
        RelativeLayout relLayImage = (RelativeLayout) findViewById(R.id.relLayImage);


        TextView timefromtxt = (TextView) findViewById(R.id.tvDate);
        TextView timeText = (TextView) findViewById(R.id.tvTime);
        TextView tvDuration = (TextView) findViewById(R.id.tvDuration);
        distanceText = (TextView) findViewById(R.id.tvDistance);
        maxSpeedText = (TextView) findViewById(R.id.tvMaxSpeed);
        caloriesText = (TextView) findViewById(R.id.tvCalories);
        imageText = (TextView) findViewById(R.id.tvImage);
        maxElevationText = (TextView) findViewById(R.id.tvMaxElevation);
        minElevationText = (TextView) findViewById(R.id.tvMinElevation);
        elevationGainText = (TextView) findViewById(R.id.tvElevationGain);
        elevationLossText = (TextView) findViewById(R.id.tvElevationLoss);

        TextView caloriesTest = (TextView) findViewById(R.id.tvCaloriesTitle);
        TextView tvTitleDistance = (TextView) findViewById(R.id.tvDistanceTitle);
        TextView tvTitleMaxSpeed = (TextView) findViewById(R.id.tvTitleMaxSpeed);
        TextView tvMaxElevationTitle = (TextView) findViewById(R.id.tvMaxElevationTitle);
        TextView tvMinElevationTitle = (TextView) findViewById(R.id.tvMinElevationTitle);
        TextView tvElevationGainTitle = (TextView) findViewById(R.id.tvElevationGainTitle);
        TextView tvElevationLossTitle = (TextView) findViewById(R.id.tvElevationLossTitle);
        effortText = (TextView) findViewById(R.id.tvEffortNumber);
        SeekBar seekBarEffort = (SeekBar) findViewById(R.id.seekBarEffort);

        RelativeLayout relLayFeel = (RelativeLayout) findViewById(R.id.relLayFeel);
        RelativeLayout relLayRoute = (RelativeLayout) findViewById(R.id.relLayRoute);
        RelativeLayout relLayWeather = (RelativeLayout) findViewById(R.id.relLayWeather);
        RelativeLayout relLayTemperature = (RelativeLayout) findViewById(R.id.relLayTemperature);
        RelativeLayout relLayWindDirection = (RelativeLayout) findViewById(R.id.relLayWind);
        RelativeLayout relLayHeartRate = (RelativeLayout) findViewById(R.id.relLayHeart);
        RelativeLayout relLayBicycle = (RelativeLayout) findViewById(R.id.relLayBicycle);


        feelImage = (ImageView) findViewById(R.id.ivFeel);
        routeImage = (ImageView) findViewById((R.id.ivRoute));
        weatherImage = (ImageView) findViewById( R.id.ivWeather);

        titleText = (EditText) findViewById(R.id.etTitle);
        noteText = (EditText) findViewById(R.id.etNote);
        feelText = (TextView) findViewById(R.id.tvFeel);
        routeText = (TextView) findViewById(R.id.tvRoute);
        weatherText = (TextView) findViewById(R.id.tvWeather);
        temperatureText = (TextView) findViewById(R.id.tvTemperature);
        windDirectionText = (TextView) findViewById(R.id.tvWindDirection);
        heartText = (TextView) findViewById(R.id.tvHeart);
        bicycleText = (TextView) findViewById(R.id.tvBicycle);

        // The popups exist from creation, anchored to their rows, so the click handlers can show
        // them.
        feelMenu = new PopupMenu(this, relLayFeel);
        routeMenu = new PopupMenu(this, relLayRoute);
        weatherMenu = new PopupMenu(this, relLayWeather);
        bicycleMenu = new PopupMenu(this, relLayBicycle);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ImageView ivShare = (ImageView) findViewById(R.id.ivShare);
        // The shared header is reused: its title is set, sharing is hidden, and back goes to
        // EditTrainingHolder with selector 10.
        tvTitle.setText(getResources().getText(R.string.edit_workout));
        ivShare.setVisibility(View.INVISIBLE);
        ivBack.setOnClickListener(new EditTrainingHolder(this, (byte) 10));

        durationFormatter = new DurationFormatter();

        loader = new GoalTracker(this);
        // Starts the goal tracker's thread with mode 0 while the screen is still being built.
        new GoalAlertThread(loader, (byte) 0).start();
        Button btnSave = (Button) findViewById(R.id.btnSave);
        // Used only for its date. c.set(year, month, day) later leaves the current time of day in
        // place, but only the date is formatted.
        final Calendar c = Calendar.getInstance(Locale.GERMANY);

        units = prefs.getString("units","Metric");

        // A single connection serves all three reads and is closed before any value is used. The
        // bicycle list later opens a second one.
        WorkoutDatabase db = new WorkoutDatabase(this);
        WorkoutData workoutStats = db.getWorkout(id);
        WorkoutData w = workoutStats;
        PostWorkoutData postWorkoutStats = db.getPostWorkout(id);
        bicycle = db.getBicycleIdForWorkout(id);

        db.close();
        distance = w.distance;
        // Milliseconds; later split into hours, minutes and seconds for the duration picker.
        duration = w.timeMilisec;
        calories = w.calories;
        maxSpeed = w.maxSpeed;
        maxElevation = w.maxElevation;
        minElevation = w.minElevation;
        elevationGain = w.elevationGain;
        elevationLoss = w.elevationLost;


        startTime = w.startTime;
        year = w.year;
        // The stored month is one-based and Calendar's is zero-based, so a stored 3 becomes 2,
        // which Calendar reads as March.
        month = w.month - 1;
        dayOfMonth = w.day;

        String arr1[];
        // A null startTime makes split throw, which falls back to "0:0".
        try
        {
            arr1 = startTime.split(":");
        }
        catch (Exception e) {arr1 = "0:0".split(":");e.printStackTrace(); }
        // "07:45" gives hours 7 and minutes 45. Text without ':' has no arr1[1], so minutes falls
        // back to 0.
        try {hours = Integer.parseInt(arr1[0]);} catch (Exception e) {hours = 0;e.printStackTrace(); }
        try {minutes = Integer.parseInt(arr1[1]);} catch (Exception e) {minutes = 0;e.printStackTrace(); }
        timeText.setText(startTime);
        // For 07:45 this is 7*3,600,000 + 45*60,000 = 27,900,000 ms. A time of 23:59 stays well
        // inside the int range.
        timeOfDay = hours * 60 * 60 * 1000 + minutes * 60 * 1000;

        // The post-workout record's id is kept alongside the workout id.
        postWorkoutId = postWorkoutStats.id;

        //Show post workout details
        feel = postWorkoutStats.smiley;
        route = postWorkoutStats.routeType;
        weather = postWorkoutStats.weather;
        avgHeartRate = postWorkoutStats.heartRateAvg;
        maxHeartRate = postWorkoutStats.heartRateMax;
        temperature = postWorkoutStats.temperature;
        windDirection = postWorkoutStats.windDirection;
        windSpeed = postWorkoutStats.windSpeed;
        title = postWorkoutStats.title;
        note = postWorkoutStats.description;
        imagePath = postWorkoutStats.image;
        effort = postWorkoutStats.effort;
        // temperatureValue starts equal to the loaded temperature.
        temperatureValue= temperature;
        titleText.setText(title);
        noteText.setText(note);

        // Feel codes 1 to 5 map to the awesome, good, neutral, tired and injured icons and labels.
        // Every other code, including 0, gets the not-chosen icon and "- -".
        if(feel == 1)
        {
            feelImage.setBackground(getDrawable(R.drawable.sm_awesome));
            feelText.setText(getResources().getString(R.string.Awesome));
        }
        else if(feel == 2)
        {
            feelImage.setBackground(getDrawable(R.drawable.sm_good));
            feelText.setText(getResources().getString(R.string.Good));
        }
        else if(feel == 3)
        {
            feelImage.setBackground(getDrawable(R.drawable.sm_neutral));
            feelText.setText(getResources().getString(R.string.Neutral));
        }
        else if(feel == 4)
        {
            feelImage.setBackground(getDrawable(R.drawable.sm_tired));
            feelText.setText(getResources().getString(R.string.Tired));
        }
        else if(feel == 5)
        {
            feelImage.setBackground(getDrawable(R.drawable.sm_injured));
            feelText.setText(getResources().getString(R.string.Injured));
        }
        else
        {
            feelImage.setBackground(getDrawable(R.drawable.not_chosen));
            feelText.setText("- -");
        }

        // Same pattern for the route type: city, trail, track, beach, other, or not chosen.
        if(route == 1)
        {
            routeImage.setBackground(getDrawable(R.drawable.road_city));
            routeText.setText(getResources().getString(R.string.City));
        }
        else if(route == 2)
        {
            routeImage.setBackground(getDrawable(R.drawable.road_trail));
            routeText.setText(getResources().getString(R.string.Trail));
        }
        else if(route == 3)
        {
            routeImage.setBackground(getDrawable(R.drawable.road_asphalt));
            routeText.setText(getResources().getString(R.string.RunningTrack));
        }
        else if(route == 4)
        {
            routeImage.setBackground(getDrawable(R.drawable.road_beach));
            routeText.setText(getResources().getString(R.string.Beach));
        }
        else if(route == 5)
        {
            routeImage.setBackground(getDrawable(R.drawable.road_other));
            routeText.setText(getResources().getString(R.string.Other));
        }
        else
        {
            routeImage.setBackground(getDrawable(R.drawable.not_chosen));
            routeText.setText("- -");
        }

        // Same pattern for the weather: sun, cloud, rain, snow, night, or not chosen.
        if(weather == 1)
        {
            weatherImage.setBackground(getDrawable(R.drawable.weather_sun));
            weatherText.setText(getResources().getString(R.string.Sunny));
        }
        else if(weather == 2)
        {
            weatherImage.setBackground(getDrawable(R.drawable.weather_cloud));
            weatherText.setText(getResources().getString(R.string.Cloudy));
        }
        else if(weather == 3)
        {
            weatherImage.setBackground(getDrawable(R.drawable.weather_rainy));
            weatherText.setText(getResources().getString(R.string.Rainy));
        }
        else if(weather == 4)
        {
            weatherImage.setBackground(getDrawable(R.drawable.weather_snow));
            weatherText.setText(getResources().getString(R.string.Snowy));
        }
        else if(weather == 5)
        {
            weatherImage.setBackground(getDrawable(R.drawable.weather_night));
            weatherText.setText(getResources().getString(R.string.Night));
        }
        else
        {
            weatherImage.setBackground(getDrawable(R.drawable.not_chosen));
            weatherText.setText("- -");
        }

        // Metric prints the double as stored, e.g. "21.5 °C". Imperial converts it and truncates
        // with the int cast, e.g. 21.5 * 9 / 5 + 32 = 70.7, shown as "70 °F".
        if(units.equalsIgnoreCase("Metric"))
        {
            temperatureText.setText(""+temperature + " \u00B0C");
        }
        else
        {
            int temp = (int) (temperature*9/5+32);
            temperatureText.setText(""+ temp + " \u00B0F");
        }

        String[] windDirectionArray = getResources().getStringArray(R.array.windDirection);
        String directionText = "";
        // Code k maps to array entry k - 1. Codes 0 or above 13 show the notChosen string instead
        // of going out of bounds.
        if(windDirection >= 1 && windDirection <= 13)   { directionText = windDirectionArray[windDirection-1]; }
        else                                            { directionText = getResources().getString(R.string.notChosen);  }

        String finalWindText;

        // Metric prints the integer kph as is. Imperial converts it: 20 kph * 0.621371 = 12.43,
        // which "%.0f" rounds to "12". The result reads like "N, 12 mph".
        if(units.equalsIgnoreCase("Metric"))
        {finalWindText = directionText + ", "+ windSpeed+ " "+getResources().getString(R.string.kph);    }
        else
        {
            double mph = windSpeed * 0.621371; // kph→mph
            finalWindText = directionText + ", "+ String.format("%.0f",mph) + " " + getResources().getString(R.string.mph);
        }

        windDirectionText.setText(finalWindText);

        // The heart line appears only when both average and maximum are positive; a single missing
        // value shows "- -".
        if(avgHeartRate > 0 && maxHeartRate > 0)
        {
            heartText.setText(getResources().getString(R.string.Avg)+": "+avgHeartRate+", "+getResources().getString(R.string.Max)+": "+maxHeartRate + " "+getResources().getString(R.string.bpm));
        }
        else
        {
            heartText.setText("- -");
        }

        // All bicycles are loaded and searched one by one, and the first with a matching id
        // supplies the name. If none matches, bicycleText keeps its layout text.
        if(bicycle > 0)
        {
            WorkoutDatabase bdb = new WorkoutDatabase(this);
            ArrayList<BicycleData> tempList = bdb.getBicycles();
            bdb.close();
            bikeList = tempList;

            for(int i=0; i < bikeList.size();i++)
            {
                int temp_id = ((BicycleData) bikeList.get(i)).id;

                if(temp_id ==bicycle)
                {
                    bicycleText.setText(  ((BicycleData) bikeList.get(i)).bicycleName);
                    break;

                }
            }

        }
        else
        {
            bicycleText.setText("- -");
        }

        // A seek bar max of 9 gives progress 0 to 9, which is effort 1 to 10: effort 5 is progress
        // 4 with the text "5 - Moderate". The listener is attached after setProgress, so that
        // programmatic change does not reach SpeedSeekListener.
        effortText.setText(effort + " - " + effortLabelFor(effort));
        seekBarEffort.setMax(9);
        seekBarEffort.setProgress(effort-1);
        seekBarEffort.setOnSeekBarChangeListener(new SpeedSeekListener(this,(byte) 1));

        // With no stored image, imageText keeps its layout text.
        if(  imagePath !=null && !imagePath.equalsIgnoreCase(""))
        {
            imageText.setText(imagePath);

        }

        // Each title gets its unit in parentheses. Calories are always kcal; the other titles
        // depend on units.
        caloriesTest.setText(new StringBuilder().append(getResources().getString(R.string.Calories)).append(" (").append(getResources().getString(R.string.kcal)).append(")").toString());
        if(units.equalsIgnoreCase("Metric"))
        {
            tvTitleDistance.setText(new StringBuilder().append(getResources().getString(R.string.Distance)).append(" (").append(getResources().getString(R.string.km)).append(")").toString());
            tvTitleMaxSpeed.setText(new StringBuilder().append(getResources().getString(R.string.max_speed)).append(" (").append(getResources().getString(R.string.kph)).append(")").toString());

            // Metric shows distance with two decimals and max speed with one. The four elevation
            // values are printed as raw doubles.
            distanceText.setText(String.format("%.2f", distance));
            maxSpeedText.setText(String.format("%.1f", maxSpeed));

            tvMaxElevationTitle.setText(new StringBuilder().append(getResources().getString(R.string.maxElev)).append(" (").append(getResources().getString(R.string.m)).append(")").toString());
            tvMinElevationTitle.setText(new StringBuilder().append(getResources().getString(R.string.minElev)).append(" (").append(getResources().getString(R.string.m)).append(")").toString());
            tvElevationGainTitle.setText(new StringBuilder().append(getResources().getString(R.string.elevGain)).append(" (").append(getResources().getString(R.string.m)).append(")").toString());
            tvElevationLossTitle.setText(new StringBuilder().append(getResources().getString(R.string.elevLoss)).append(" (").append(getResources().getString(R.string.m)).append(")").toString());
            maxElevationText.setText(maxElevation + "");
            minElevationText.setText(minElevation + "");
            elevationGainText.setText(elevationGain + "");
            elevationLossText.setText(elevationLoss + "");
        }

        else
        {
            tvTitleDistance.setText(new StringBuilder().append(getResources().getString(R.string.Distance)).append(" (").append(getResources().getString(R.string.mi)).append(")").toString());
            tvTitleMaxSpeed.setText(new StringBuilder().append(getResources().getString(R.string.max_speed)).append(" (").append(getResources().getString(R.string.mph)).append(")").toString());

            // km to miles: 25 km * 0.621371 shows "15.53" and speed "%.1f" likewise. Elevation
            // becomes feet with no decimals: 100 m * 3.28084 shows "328".
            distanceText.setText(String.format("%.2f", distance * 0.621371));
            maxSpeedText.setText(String.format("%.1f", maxSpeed * 0.621371));

            tvMaxElevationTitle.setText(new StringBuilder().append(getResources().getString(R.string.maxElev)).append(" (").append(getResources().getString(R.string.feet)).append(")").toString());
            tvMinElevationTitle.setText(new StringBuilder().append(getResources().getString(R.string.minElev)).append(" (").append(getResources().getString(R.string.feet)).append(")").toString());
            tvElevationGainTitle.setText(new StringBuilder().append(getResources().getString(R.string.elevGain)).append(" (").append(getResources().getString(R.string.feet)).append(")").toString());
            tvElevationLossTitle.setText(new StringBuilder().append(getResources().getString(R.string.elevLoss)).append(" (").append(getResources().getString(R.string.feet)).append(")").toString());
            maxElevationText.setText(String.format("%.0f",  maxElevation * 3.28084));
            minElevationText.setText(String.format("%.0f",  minElevation * 3.28084));
            elevationGainText.setText(String.format("%.0f",  elevationGain * 3.28084));
            elevationLossText.setText(String.format("%.0f",  elevationLoss * 3.28084));

        }

        // Calories are never converted and show one decimal in both unit modes.
        caloriesText.setText(String.format("%.1f", calories));

        // Uses the device's short date format, and stores the result in dateText while showing it.
        DateFormat df = android.text.format.DateFormat.getDateFormat(this);
        c.set(year, month, dayOfMonth);
        timefromtxt.setText(dateText = df.format(c.getTime()));

        // Split the duration (ms) into hours, minutes and seconds for the picker
        int durationHours = (int) (duration / (1000 * 60 * 60));
        // Each cast applies before the integer division. For 5,025,000 ms: hours 1, minutes
        // (5,025,000 - 3,600,000) / 60,000 = 23, seconds (1,425,000 - 1,380,000) / 1000 = 45, i.e.
        // 1:23:45.
        int durationMinutes = (int) (duration - (1000 * 60 * 60) * durationHours) / (60 * 1000);
        int seconds = (int) ((duration - (1000 * 60 * 60) * durationHours) - (60 * 1000) * durationMinutes) / 1000;

        // Passes whole minutes as a double, e.g. 5,025,000 ms gives 83.75.
        tvDuration.setText(DurationFormatter.formatDuration(duration / 60000));

        // The date and time pickers get the text view they update, with selector 0 for the date
        // and 1 for the time. The duration picker gets the split h/m/s and tvDuration.
        relLayDate.setOnClickListener(new PickerClickListener(this,timefromtxt,(byte)0));
        relLayTime.setOnClickListener(new PickerClickListener(this, timeText,(byte)1));
        relLayDuration.setOnClickListener(new DurationPickerListener(this, durationHours, durationMinutes, seconds, tvDuration));
        // Each remaining row gets EditTrainingHolder with its own selector byte, and no two rows
        // share a selector.
        relLayDistance.setOnClickListener(new EditTrainingHolder(this,(byte) 12));
        relLayCalories.setOnClickListener(new EditTrainingHolder(this,(byte) 13));
        relLayPace.setOnClickListener(new EditTrainingHolder(this,(byte) 14));
        relLayMaxElevation.setOnClickListener(new EditTrainingHolder(this, (byte) 15));
        relLayMinElevation.setOnClickListener(new EditTrainingHolder(this,(byte) 0));
        relLayElevationGain.setOnClickListener(new EditTrainingHolder(this,(byte) 1));
        relLayElevationLoss.setOnClickListener(new EditTrainingHolder(this,(byte) 2));
        relLayFeel.setOnClickListener(new EditTrainingHolder(this,(byte) 3));
        relLayRoute.setOnClickListener(new EditTrainingHolder(this,(byte) 4));
        relLayWeather.setOnClickListener(new EditTrainingHolder(this,(byte) 5));
        relLayTemperature.setOnClickListener(new EditTrainingHolder(this,(byte) 6));
        relLayHeartRate.setOnClickListener(new EditTrainingHolder(this,(byte) 7));
        relLayWindDirection.setOnClickListener(new EditTrainingHolder(this,(byte) 8));
        relLayBicycle.setOnClickListener(new EditTrainingHolder(this,(byte) 9));
        relLayImage.setOnClickListener(new EditTrainingHolder(this,(byte) 11));



        // The save listener receives the workout id and the record objects loaded above. The
        // edited values live in this activity's fields and views.
        btnSave.setOnClickListener(new SaveClickListener(this,id,workoutStats,postWorkoutStats));

    }


    /**
     * Removing each dismiss listener before dismiss keeps those callbacks from running while the
     * activity is torn down. Nulling the fields stops a later call from dismissing a dialog twice.
     */
    @Override
    public void onDestroy()
    {
        if (pendingDialog != null)
        {
            pendingDialog.setOnDismissListener(null);
            pendingDialog.dismiss();
            pendingDialog = null;
        }
        if (activeDialog != null)
        {
            activeDialog.setOnDismissListener(null);
            activeDialog.dismiss();
            activeDialog = null;
        }
        try {
            if (loader != null) {
                loader = null;
            }
        } catch (Exception e) {e.printStackTrace(); }

        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs after onCreate on every start, so a non-empty pendingImagePath replaces the image
        // path just loaded from the database. The field is static, so it is cleared once taken,
        // and later resumes and later instances of this screen keep their own path.
        if (!pendingImagePath .equalsIgnoreCase(""))
        {
            imagePath = pendingImagePath;
            imageText.setText(imagePath);
            pendingImagePath = "";
        }
    }

    /**
     * Maps effort to a label and also stores it in effortLabel: 1 to 3 is Easy, 4 and 5 Moderate,
     * 6 and 7 Hard, and 8 to 10 Extremely hard. For example, 7 gives Hard. onCreate calls it to
     * build the "N - label" effort text.
     */
    public String effortLabelFor(int e)
    {
        if (e < 4)
        {effortLabel = getResources().getString(R.string.Easy);}

        else if (e >= 4 && e < 6)
        {effortLabel = getResources().getString(R.string.Moderate);}
        else if (e >= 6 && e < 8)
        {effortLabel = getResources().getString(R.string.Hard);}
        else if (e >= 8 && e <= 10)
        {effortLabel = getResources().getString(R.string.ExtremelyHard);}
        return effortLabel;
    }
}
