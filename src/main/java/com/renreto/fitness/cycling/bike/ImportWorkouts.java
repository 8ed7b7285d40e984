/*
 * Imports a recorded track and saves it as a workout. The picked file is read into the lists of
 * points and altitudes, and the compute methods then fill the summary fields: distance and speed,
 * ascent and descent, clock times and calories. saveWorkout writes all of this to WorkoutDatabase
 * and closes the screen. computeCalories reads totalDistanceKm, totalTimeMs and the altitudes, so
 * it needs computeDistance and the timing fields set first. The totals only ever grow here, so
 * calling a compute method twice adds to the totals again.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.ActivityClickListener;
import unnamed.ActivityLauncher;
import unnamed.ActivityRunnable;
import unnamed.BaseActivity;
import unnamed.ChartValueSelectListener3;
import unnamed.DurationFormatter;
import unnamed.LabelHelper;
import unnamed.PermissionContract;
import unnamed.WindowInsetsHelper;
import unnamed.WorkoutDatabase;

public class ImportWorkouts extends BaseActivity  {
    public final ActivityLauncher filePickerLauncher = (ActivityLauncher) registerForResult(new PermissionContract((byte) 3), new ChartValueSelectListener3(this, (byte) 7));
    /**
     * Raw lists: points holds LatLng values and altitudes holds doubles, as the casts in the
     * compute methods require; a different element type fails there with a ClassCastException.
     */
    public ArrayList points, altitudes;
    public SimpleDateFormat dateFormat;
    public DurationFormatter timeFormatter;
    public String fileName;
    public double weightKg, lastLatitude, lastLongitude, totalDistanceKm, totalDescent, totalAscent, calories, maxSpeed,
            minAltitude, maxAltitude, previousAltitude;
    public long intervalMs, totalTimeMs;
    public Calendar startTime, endTime;
    public Date startDate, endDate, firstPointDate, lastPointDate;
    public Intent intent;
    public int fileType, startYear, startMonth, startDay, gpxIndex, kmlIndex;
    /**
     * When recordSpeeds is set, computeDistance fills the speed and distance series and
     * saveWorkout stores them; otherwise saveWorkout stores fixed placeholder arrays.
     */
    public boolean recordSpeeds = false, isImporting = false, isLoaded = false;
    public ArrayList speeds, distances;
    public String startTimeText = "", endTimeText = "", workoutName;
    public Location previousLocation = null, currentLocation;

    @Override
    public final void onCreate(Bundle extras) {
        super.onCreate(extras);
        setContentView(R.layout.activity_import_workouts);
        WindowInsetsHelper.applyInsets(ImportWorkouts.this, findViewById(R.id.layImportWorkouts));
        WindowInsetsHelper.setupWindow(this);
        Button btnAddGPXTrack, btnFromWorkoutList;
        SharedPreferences sp = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        TextView tvTitle;
        ImageView ivBack;
        ImageView ivShare;
        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        ivShare = findViewById(R.id.ivShare);
        tvTitle.setText(getResources().getText(R.string.ImportFile));
        ivShare.setVisibility(View.INVISIBLE);
        ivBack.setOnClickListener(new ActivityClickListener(this, (byte) 0));
        timeFormatter = new DurationFormatter();
        points = new ArrayList();
        altitudes = new ArrayList();
        // The pattern has no zone part, so timestamps are parsed in the device's default time
        // zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        btnAddGPXTrack = findViewById(R.id.btnChooseGPXFile);
        btnFromWorkoutList = findViewById(R.id.btnChooseKMLFile);

        // The weight defaults to 75 kg when the preference is absent.
        weightKg = LabelHelper.getDoublePreference(75.0, sp, "tezina");
        // A stored zero is also replaced, because a zero weight would make the calorie result
        // zero.
        if(weightKg == 0){ weightKg = 75; }
        altitudes = new ArrayList();
        speeds = new ArrayList();
        distances = new ArrayList();
        btnAddGPXTrack.setOnClickListener(new ActivityClickListener(this, (byte) 1));
        btnFromWorkoutList.setOnClickListener(new ActivityClickListener(this, (byte) 2));
    }
    /**
     * Calories rise with average speed and with the net slope. For example, 10 km in 30 minutes on
     * flat ground gives 333.3 m/min, dkcal 70.17 and dkcalmin 20.05; at 75 kg that is 20.05 * 75 *
     * 30 / 60 / 2.8, about 268.5 kcal.
     */
    public final void computeCalories(){

            // Minutes as a fraction, so 90000 ms counts as 1.5 minutes.
            // Speed here is metres per minute, and 0 when no time was recorded.
            double dtime = (totalTimeMs / 60000.0);
            double dspeed = dtime > 0 ? (totalDistanceKm * 1000) / dtime : 0;
            double distance = totalDistanceKm * 1000;
            // This is the net change, first altitude minus last, so it is positive when the track
            // ends lower. With two or fewer samples it is 0.
            double daltitude = (altitudes.size() > 2) ? (double) altitudes.get(0) - (double) altitudes.get(altitudes.size() - 1) : 0;
            // asin returns NaN when the ratio falls outside -1..1, and the next line turns that
            // NaN into 0.
            double dslope = distance > 0 ? Math.asin(daltitude / distance) / 100 : 0;
            double dslope1 = Double.isNaN(dslope) ? 0 : dslope;
            double dkcal = (dspeed * 0.2) + 3.5;
            double dkcalmin = (dkcal + (dspeed * dslope1) * 0.9) / 3.5;
            calories = dkcalmin * weightKg * dtime / 60 / 2.8;

    }
    /**
     * Point-to-point distances from Location.distanceTo, in metres, are summed as kilometres.
     * Fewer than three points leave every total unchanged.
     */
    public final void computeDistance() {
        if (points.size() > 2) {
            for (int i = 0; i < points.size(); i++) {
                currentLocation = new Location("");
                currentLocation.setLatitude(((LatLng) points.get(i)).latitude);
                currentLocation.setLongitude(((LatLng) points.get(i)).longitude);
                if (previousLocation != null) {
                    float distance = previousLocation.distanceTo(currentLocation);
                    distance = distance / 1000;
                    totalDistanceKm = totalDistanceKm + distance;
                    double speed = 0;
                    // Each step is assumed to take intervalMs. For example, 0.05 km over 10000 ms
                    // gives 0.05 * 3600000 / 10000 = 18 km/h.
                    if (distance > 0 && intervalMs > 0) {
                        speed = (distance * 3600000.0) / intervalMs;
                        if (speed > maxSpeed) {
                            maxSpeed = speed;
                        }
                    }
                    if(recordSpeeds){
                        // Rounding goes through a US-formatted string so the decimal separator is
                        // always a dot, which Float.valueOf can parse.
                        speeds.add(Float.valueOf(String.format(Locale.US,"%.1f", speed)));
                        distances.add(Float.valueOf(String.format(Locale.US,"%.2f", totalDistanceKm)));
                    }
                }
                // previousLocation is a field, so it keeps the last point after the loop ends.
                previousLocation = currentLocation;
            }
        }
    }
    /**
     * The first sample seeds the previous, minimum and maximum values. After that, each rise adds
     * to ascent and each drop adds to descent. For example, 100, 105, 102 gives ascent 5, descent
     * 3, minimum 100 and maximum 105.
     */
    public final void computeElevation() {
        double altitude;
        if (altitudes.size() > 2) {
            for (int i = 0; i < altitudes.size(); i++) {
                altitude = (double) altitudes.get(i);
                if (i == 0) {
                    previousAltitude = altitude;
                    minAltitude = altitude;
                    maxAltitude = altitude;
                } else {
                    if (altitude > previousAltitude) {
                        totalAscent = totalAscent + (altitude - previousAltitude);
                    }
                    if (altitude < previousAltitude) {
                        totalDescent = totalDescent + (previousAltitude - altitude);
                    }
                    if (altitude > maxAltitude) {
                        maxAltitude = altitude;
                    }
                    if (altitude < minAltitude) {
                        minAltitude = altitude;
                    }
                    previousAltitude = altitude;
                }
            }
        }
    }

    public final void computeTimes() {
        TimeZone tz = TimeZone.getDefault();
        // The raw offset leaves out daylight saving, and the integer division drops part-hour
        // offsets, so +5:30 counts as +5.
        int timeZoneDiff = tz.getRawOffset();
        if (startTime != null) {
            try {
                // The offset hours are added to the hour of day and the result is wrapped into
                // 0..23. For example, 22 plus 3 gives 25, which becomes 1.
                int hour = startTime.get(Calendar.HOUR_OF_DAY) + (int)(timeZoneDiff / (60 * 60 * 1000));
                if (hour < 0) {
                    hour = 24 + hour;
                }
                if (hour >= 24) {
                    hour = hour - 24;
                }
                startTimeText = String.format("%02d:%02d", hour, startTime.get(Calendar.MINUTE));
            } catch (Exception e) {
                startTimeText = String.format("%02d:%02d", startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE));
                e.printStackTrace();
            }
            startYear = startTime.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so adding one stores months as 1..12.
            startMonth = startTime.get(Calendar.MONTH) + 1;
            if(startMonth == 13){startMonth = 1;}
            startDay = startTime.get(Calendar.DAY_OF_MONTH);
        }
        if (endTime != null) {

            try {
                int hour = endTime.get(Calendar.HOUR_OF_DAY) + (int)(timeZoneDiff / (60 * 60 * 1000));
                if (hour < 0) {
                    hour = 24 + hour;
                }
                if (hour >= 24) {
                    hour = hour - 24;
                }
                endTimeText = String.format("%02d:%02d", hour, endTime.get(Calendar.MINUTE));
            } catch (Exception e) {
                endTimeText = String.format("%02d:%02d", endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE));
                e.printStackTrace();
            }
        }
    }
    public final void saveWorkout() {
        Gson jsonParser = new Gson();
        String pointsJson = jsonParser.toJson(points);
        String altitudesJson = jsonParser.toJson(altitudes);
        // These placeholders are stored when no per-point speeds were recorded.
        String speedsS = "[0, 0]";
        String distancesS = "[]";
        if (recordSpeeds) {
            speedsS = jsonParser.toJson(speeds);
            distancesS = jsonParser.toJson(distances);
        }
        WorkoutDatabase db;
        db = new WorkoutDatabase(ImportWorkouts.this);
        db.insertWorkout(totalDistanceKm, calories, totalTimeMs, maxSpeed, totalDescent, totalAscent,
                minAltitude, maxAltitude, startTimeText, endTimeText,
                startYear, startMonth, startDay, pointsJson, speedsS, altitudesJson, distancesS, 0);

        // The highest workout id is taken as the id of the row just inserted, which links the
        // post-workout record to it.
        int workoutId = db.getMaxWorkoutId();
        String newname = workoutName;
        if (newname != null) {
            // The name is cut to 50 characters, and a null name is stored as an empty string.
            if (newname.length() > 50) {
                newname = newname.substring(0, 50);
            }
        }else{
            newname = "";
        }
        db.insertPostWorkout(0, 0, 0, 0.0, "",
                newname, 0, 0, 0, workoutId, 0, "", 0);
        // The database is closed before the UI runnable is posted and the activity finishes.
        db.close();
        runOnUiThread(new ActivityRunnable(this, (byte) 22));
        finish();
    }

}
