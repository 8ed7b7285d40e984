/*
 * Runs the slow part of many screens' loading on a worker thread: run() picks a static loader by
 * code and casts target to that screen. Most loaders open WorkoutDatabase, read and sum what the
 * screen needs, close it (several in finally blocks), and store the results in the screen's public
 * fields. They then post a Runnable to the UI thread to write the views, because Android views may
 * only be touched there. loadHome fills an AppFlags dashboard in two steps, computing here and
 * writing in showHome. loadVideo and loadVideoExport share loadRouteLists, which can cut
 * privacy-zone points off the ends of a route.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.renreto.fitness.cycling.bike.BackupRestore;
import com.renreto.fitness.cycling.bike.Bicycles;
import com.renreto.fitness.cycling.bike.Challenges;
import com.renreto.fitness.cycling.bike.ChallengesShare;
import com.renreto.fitness.cycling.bike.Compare;
import com.renreto.fitness.cycling.bike.GoalsAll;
import com.renreto.fitness.cycling.bike.Overall;
import com.renreto.fitness.cycling.bike.ExportWorkout;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Report1Video;
import com.renreto.fitness.cycling.bike.Report1VideoExport;
import com.renreto.fitness.cycling.bike.Share;
import com.renreto.fitness.cycling.bike.WorkoutCalendar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads a screen's data off the UI thread. The code picks the screen that target is cast to and
 * what is loaded for it; an unknown code does nothing.
 */
public final class DataLoadThread extends Thread {
    /**
     * Cast in run() to the screen that the code names; a mismatched pair throws ClassCastException
     * on the worker thread.
     */
    public final Object target;
    public final byte code;

    public DataLoadThread(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        // Codes without a case fall to default, and the thread ends without loading anything.
        switch (code) {
            case 1:
                loadShareRoute((Share) target);
                return;
            case 2:
                backup((BackupRestore) target);
                return;
            case 3:
                loadBicycles((Bicycles) target);
                return;
            case 4:
                loadChallenges((Challenges) target);
                return;
            case 5:
                loadCompare((Compare) target);
                return;
            case 7:
                exportWorkout((ExportWorkout) target);
                return;
            case 0:
                loadVideoExport((Report1VideoExport) target);
                return;
            case 8:
                loadHome((AppFlags) target);
                return;
            case 9:
                loadGoals((GoalsAll) target);
                return;
            case 14:
                loadVideo((Report1Video) target);
                return;
            case 16:
                loadCalendar((WorkoutCalendar) target);
                return;
            case 12:
                loadOverall((Overall) target);
                return;
            default:
        }
    }

    /**
     * WorkoutCalendar: the dates with rides, their months with each month's totals, then the
     * calendar on the UI thread, or the no-workouts text when there are none.
     */
    public static void loadCalendar(final WorkoutCalendar calendar) {
        WorkoutDatabase db = new WorkoutDatabase(calendar);
        // new HashSet copies the keys, so the set handed to the UI no longer depends on the
        // database's map. buildMonths then turns these date keys into the months list.
        final HashSet dates = new HashSet(db.getDateIdMap().keySet());
        final ArrayList months = WorkoutCalendar.buildMonths(dates);
        for (Object month : months) {
            ((CalendarMonth) month).totals = db.getMonthTotals(((CalendarMonth) month).year, ((CalendarMonth) month).month);
        }
        db.close();
        calendar.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fields are assigned on the UI thread, just before the adapter that uses the
                // same months and dates is set.
                calendar.workoutDates = dates;
                calendar.months = months;
                calendar.noWorkoutsText.setVisibility(months.isEmpty() ? View.VISIBLE : View.GONE);
                calendar.calendarView.setAdapter(new CalendarAdapter(calendar, months, dates));
            }
        });
    }

    /**
     * Reads the ride and writes it in the chosen format: type 1 GPX, type 2 KML. A fault on the
     * way ends the export with its message.
     */
    public static void exportWorkout(ExportWorkout export) {
        try {
            // Any exception from loading or writing lands in the catch below, not only I/O errors.
            // The runnable gets the message, which may be null.
            export.loadWorkout();
            // Any type other than 2 is written as GPX.
            if (export.workoutType == 2) {
                export.exportKml();
            } else {
                export.exportGpx();
            }
        } catch (Exception e) {
            e.printStackTrace();
            export.runOnUiThread(new ExportResultRunnable(export, e.getMessage(), (byte) 8, true));
        }
    }

    /**
     * Reads the route of the ride that Share was opened for (its "id" extra) and leaves out the
     * points inside the privacy zone, so that a start or finish at home is not shown; then Share
     * draws it.
     */
    public static void loadShareRoute(final Share share) {
        // A missing "id" extra passes -1 to getWorkoutArrays.
        WorkoutData ride = new WorkoutDatabase(share).getWorkoutArrays(share.getIntent().getIntExtra("id", -1));
        final ArrayList route = new ArrayList();
        // A JSON text of two characters or fewer, such as an empty array "[]", skips parsing and
        // leaves the route empty.
        if (ride.latlonArray != null && ride.latlonArray.length() > 2) {
            ArrayList<LatLng> points = new Gson().fromJson(ride.latlonArray, new TypeToken<ArrayList<LatLng>>() {}.getType());
            float[] distance = new float[1];
            for (LatLng point : points) {
                // A radius of 0 or less turns the zone off and keeps every point.
                if (share.zoneRadius > 0) {
                    Location.distanceBetween(share.zoneLatitude, share.zoneLongitude, point.latitude, point.longitude, distance);
                    // Unlike loadRouteLists, this drops every point inside the zone, mid-ride ones
                    // too. A point exactly at the radius is also dropped, because the test is <=.
                    if (distance[0] <= share.zoneRadius) continue;
                }
                route.add(point);
            }
        }
        // routePoints is set on the UI thread just before drawRoute reads it.
        share.runOnUiThread(() -> {
            share.routePoints = route;
            share.drawRoute();
        });
    }

    /**
     * Fills the dashboard fields, then posts them to the views. Distances, elevations and the
     * weight are kept in the user's units and durations in milliseconds, while goalProgress stays
     * in the goal's stored unit (km, kcal or workouts). Every field is assigned on each run,
     * because the same fragment reloads whenever isFirstResume is set again.
     */
    public static void loadHome(final AppFlags home) {
        FragmentActivity activity = home.activity;
        SharedPreferences prefs = home.prefs;
        // Distances are stored in km, elevations in m and weight in kg; the factors convert them
        // to mi, feet and lb when the units are not metric.
        boolean metric = home.unitsPref.equalsIgnoreCase("Metric");
        double factor = metric ? 1.0 : 0.621371;
        double elevFactor = metric ? 1.0 : 3.28084;
        // Today's year selects the this-year totals, and year - 1 the last-year totals, for the
        // compare card.
        int year = Calendar.getInstance(Locale.GERMANY).get(Calendar.YEAR);

        ArrayList<WorkoutData> workouts;
        ArrayList<BicycleData> bicycles;
        ArrayList<GoalData> goals;
        HashMap<String, Integer> dateIdMap;
        WorkoutData thisYear;
        WorkoutData lastYear;
        // Stays null when there are no goals, which later keeps the "no active goal" title and 0%.
        WorkoutData goalTotals = null;
        WorkoutDatabase db = new WorkoutDatabase(activity);
        try {
            // Rides come newest ID first.
            workouts = db.getAllWorkouts();
            bicycles = db.getBicycles();
            goals = db.getGoals();
            dateIdMap = db.getDateIdMap();
            thisYear = db.getYearTotals(year);
            lastYear = db.getYearTotals(year - 1);
            // A goal counts the workouts saved after it was set, as getRangeTotals sums
            // startId < ID <= the newest ID.
            if (!goals.isEmpty()) {
                // Only the first goal in getGoals' order is measured on the dashboard.
                goalTotals = db.getRangeTotals(goals.get(0).startId, db.getMaxWorkoutId());
            }
        } finally {
            // Closed in finally, so a failed query does not leave the database open; the exception
            // still ends the thread.
            db.close();
        }

        // ===== Overall totals and bests =====
        double distance = 0.0, duration = 0.0, maxDistance = 0.0, maxElevation = 0.0, maxCalories = 0.0;
        // Totals and bests run over every stored ride; an empty list leaves everything at 0.
        for (WorkoutData w : workouts) {
            distance += w.distance;
            duration += w.timeMilisec;
            maxDistance = Math.max(maxDistance, w.distance);
            maxElevation = Math.max(maxElevation, w.maxElevation);
            maxCalories = Math.max(maxCalories, w.calories);
        }
        // Converted once here and kept in user units: 120 km becomes 74.6 mi with factor 0.621371.
        home.overallDistance = distance * factor;
        home.overallDuration = duration;
        home.workoutCount = workouts.size();
        home.maxDistance = maxDistance * factor;
        home.maxElevation = maxElevation * elevFactor;
        home.maxCalories = maxCalories;

        // ===== Last three rides =====
        // Stored months are 1-based and Calendar's 0-based, as in History.
        Calendar cal = Calendar.getInstance(Locale.GERMANY);
        DateFormat df = android.text.format.DateFormat.getDateFormat(activity);
        String distUnit = activity.getString(metric ? R.string.km : R.string.mi);
        // Slots beyond the number of stored rides keep distance 0, the dashes date and an empty
        // unit.
        double[] rideDistance = new double[3];
        double[] rideDuration = new double[3];
        String[] rideDate = {"--/--/----", "--/--/----", "--/--/----"};
        String[] rideUnit = {"", "", ""};
        // workouts is newest first, so slot 0 is the latest ride.
        for (int i = 0; i < 3 && i < workouts.size(); i++) {
            WorkoutData w = workouts.get(i);
            rideDistance[i] = w.distance * factor;
            rideDuration[i] = w.timeMilisec;
            // The single Calendar is reused for every date here and again for the bicycle's start
            // date.
            cal.set(w.year, w.month - 1, w.day);
            rideDate[i] = df.format(cal.getTime());
            rideUnit[i] = distUnit;
        }
        home.distance1 = rideDistance[0];
        home.distance2 = rideDistance[1];
        home.distance3 = rideDistance[2];
        home.duration1 = rideDuration[0];
        home.duration2 = rideDuration[1];
        home.duration3 = rideDuration[2];
        home.date1 = rideDate[0];
        home.date2 = rideDate[1];
        home.date3 = rideDate[2];
        home.distUnit1 = rideUnit[0];
        home.distUnit2 = rideUnit[1];
        home.distUnit3 = rideUnit[2];

        // ===== BMI from the profile, with the BMI screen's defaults and bands =====
        double height = Double.longBitsToDouble(prefs.getLong("visina", Double.doubleToLongBits(175.0)));
        double weightKg = Double.longBitsToDouble(prefs.getLong("tezina", Double.doubleToLongBits(50.0)));
        double bmi = weightKg / Math.pow(height / 100.0, 2.0);
        // Only a BMI above 0 is printed: 70 kg at 175 cm gives "BMI = 22.86".
        home.bmiLabel = bmi > 0.0 ? "BMI = " + String.format("%.2f", bmi) : "BMI = - -";
        // Pounds are kg / 0.453592, so 70 kg shows 154.3 lb.
        home.weight = metric ? weightKg : weightKg / 0.453592;
        // A value on a band edge belongs to the upper band; NaN reaches the last one.
        int category;
        // The bands are checked from lowest to highest; the first upper limit the value stays
        // under picks the string.
        if (bmi < 17.0) {
            category = R.string.severelyUnderweight;
        } else if (bmi < 18.5) {
            category = R.string.Underweight;
        } else if (bmi < 25.0) {
            category = R.string.Normal_weight;
        } else if (bmi < 30.0) {
            category = R.string.Overweight;
        } else if (bmi < 35.0) {
            category = R.string.Obesity;
        } else if (bmi < 40.0) {
            category = R.string.Obesity2;
        } else {
            category = R.string.Obesity3;
        }
        home.weightCategory = activity.getString(category);

        // ===== Challenge: share of the current 100 km (or mi) of the overall distance =====
        home.challengeProgress = (int) (home.overallDistance % 100.0);

        // ===== Newest active goal; type 0 distance, 1 calories, 2 number of workouts =====
        String goalText = "";
        // Defaults are set first, so a reload after the last goal is gone keeps no old numbers.
        home.goalsTitle = activity.getString(R.string.noActiveGoal);
        home.goalProgress = 0.0;
        home.goalPercent = 0;
        // A non-null goalTotals means goals was not empty, so goals.get(0) exists.
        if (goalTotals != null) {
            GoalData goal = goals.get(0);
            if (goal.goalType == 0) {
                home.goalsTitle = activity.getString(R.string.DISTANCE);
                // goalProgress stays in km while the text converts both sides, so the percentage
                // does not depend on units: 30 of 50 km is 60%.
                home.goalProgress = goalTotals.distance;
                goalText = String.format("%.1f / %.1f ", goalTotals.distance * factor, goal.goal * factor) + distUnit;
            } else if (goal.goalType == 1) {
                home.goalsTitle = activity.getString(R.string.CALORIES);
                home.goalProgress = goalTotals.calories;
                goalText = String.format("%.1f / %.1f ", goalTotals.calories, goal.goal) + activity.getString(R.string.kcal);
            } else {
                home.goalsTitle = activity.getString(R.string.NUMB_OF_WORKOUT);
                home.goalProgress = goalTotals.count;
                // Workout goals print as whole counts, with the target truncated to an int.
                goalText = goalTotals.count + " / " + (int) goal.goal;
            }
            // A target of 0 or less leaves 0% and avoids dividing by zero; progress past the
            // target is capped at 100.
            if (goal.goal > 0.0) {
                home.goalPercent = (int) Math.min(100.0, home.goalProgress * 100.0 / goal.goal);
            }
        }

        // ===== Current bicycle: the active one if still in use, else the newest in use =====
        int activeId = prefs.getInt("activeBicycle", 0);
        // The first bike in getBicycles' order is the fallback. The loop replaces it with the bike
        // whose id equals activeBicycle, so an unset preference keeps the fallback unless some
        // bike has id 0.
        BicycleData bike = bicycles.isEmpty() ? null : bicycles.get(0);
        for (BicycleData b : bicycles) {
            if (b.id == activeId) {
                bike = b;
            }
        }
        String bicycleStatus = "";
        home.bicycleName = "- -";
        home.bicycleNote = "";
        // With no bicycles, the name shows dashes and the note and status stay empty.
        if (bike != null) {
            home.bicycleName = bike.bicycleName;
            // A null or empty note shows the noNote string instead.
            home.bicycleNote = bike.note == null || bike.note.isEmpty() ? activity.getString(R.string.noNote) : bike.note;
            // getBicycles returns only bikes in use, so the status is BicycleDetails' in-use line.
            cal.set(bike.startYear, bike.startMonth - 1, bike.startDay);
            bicycleStatus = activity.getString(R.string.inUseSince) + " " + df.format(cal.getTime());
        }

        // ===== Compare: this year minus last year, as the year view of Compare =====
        home.compareDistance = (thisYear.distance - lastYear.distance) * factor;
        home.compareElevGain = (thisYear.elevationGain - lastYear.elevationGain) * elevFactor;
        home.compareCalories = thisYear.calories - lastYear.calories;

        // ===== Progress: latest distance against the previous and the oldest of the last ten =====
        double latest = 0.0, previous = 0.0, first = 0.0;
        // The last ten rides, as getRecentWorkouts gives them (ID > 2, newest first).
        List<WorkoutData> recent = workouts.subList(0, Math.min(10, workouts.size()));
        // With no rides, all three values stay 0. With one ride, previous and first both equal
        // latest, so both deltas are 0 and show as dashes.
        if (!recent.isEmpty()) {
            latest = recent.get(0).distance * factor;
            previous = recent.size() > 1 ? recent.get(1).distance * factor : latest;
            first = recent.get(recent.size() - 1).distance * factor;
        }
        home.progressValue = latest;
        home.vsPreviousValue = latest - previous;
        home.vsFirstValue = latest - first;
        // The percentage uses the absolute change, while the value keeps its sign: 30 km after 25
        // km gives +5 and 20.0%.
        home.vsPreviousPercent = previous > 0.0 ? Math.abs(latest - previous) / previous * 100.0 : 0.0;
        home.vsFirstPercent = first > 0.0 ? Math.abs(latest - first) / first * 100.0 : 0.0;

        // ===== Active days, longest run of consecutive days, and rest days since the first ride =====
        ArrayList<LocalDate> days = new ArrayList<>();
        for (String key : dateIdMap.keySet()) {
            // Keys are parsed as ISO dates (yyyy-MM-dd); a key in any other form throws
            // DateTimeParseException.
            days.add(LocalDate.parse(key));
        }
        // Sorting makes neighbouring entries consecutive days whenever the rides were.
        Collections.sort(days);
        int run = 0, longest = 0;
        for (int i = 0; i < days.size(); i++) {
            // A day right after the previous one extends the run, and any gap restarts it at 1:
            // days 3, 4, 5 and 7 give a longest streak of 3.
            run = i > 0 && days.get(i - 1).plusDays(1).equals(days.get(i)) ? run + 1 : 1;
            longest = Math.max(longest, run);
        }
        home.activeDays = days.size();
        home.longestStreak = longest;
        // Days from the first ride through today, inclusive, minus the active days: a first ride
        // 10 days ago with 4 active days gives 11 - 4 = 7 rest days. Math.max keeps the result
        // from going below 0.
        home.restDays = days.isEmpty() ? 0
                : (int) Math.max(0, ChronoUnit.DAYS.between(days.get(0), LocalDate.now()) + 1 - days.size());

        // Final copies so the anonymous Runnable can read them.
        final String goalLine = goalText;
        final String statusLine = bicycleStatus;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showHome(home, goalLine, statusLine);
            }
        });
    }

    // Writes the fields loadHome filled into the dashboard views. Runs on the UI thread.
    public static void showHome(AppFlags home, String goalLine, String statusLine) {
        FragmentActivity activity = home.activity;
        boolean metric = home.unitsPref.equalsIgnoreCase("Metric");
        String distUnit = activity.getString(metric ? R.string.km : R.string.mi);
        String elevUnit = activity.getString(metric ? R.string.m : R.string.feet);

        // The numbers are already in user units; showHome only formats them and picks the unit
        // labels.
        home.overallDistanceText.setText(String.format("%.1f", home.overallDistance));
        home.overallDistanceUnitsText.setText(distUnit);
        // Durations are kept in ms and passed to formatDuration in minutes.
        home.overallDurationText.setText(DurationFormatter.formatDuration(home.overallDuration / 60000.0));
        home.overallWorkoutsText.setText(home.workoutCount + "");
        home.maxDistanceText.setText(String.format("%.1f", home.maxDistance));
        home.maxDistanceUnitsText.setText(distUnit);
        home.maxElevationText.setText(String.format("%.1f", home.maxElevation));
        home.maxElevationUnitsText.setText(elevUnit);
        home.maxCaloriesText.setText(String.format("%.1f", home.maxCalories));

        home.distance1Text.setText(String.format("%.2f", home.distance1));
        home.distance2Text.setText(String.format("%.2f", home.distance2));
        home.distance3Text.setText(String.format("%.2f", home.distance3));
        home.distUnit1Text.setText(home.distUnit1);
        home.distUnit2Text.setText(home.distUnit2);
        home.distUnit3Text.setText(home.distUnit3);
        home.date1Text.setText(home.date1);
        home.date2Text.setText(home.date2);
        home.date3Text.setText(home.date3);
        home.duration1Text.setText(DurationFormatter.formatDuration(home.duration1 / 60000.0));
        home.duration2Text.setText(DurationFormatter.formatDuration(home.duration2 / 60000.0));
        home.duration3Text.setText(DurationFormatter.formatDuration(home.duration3 / 60000.0));

        home.bmiText.setText(home.bmiLabel);
        home.weightText.setText(String.format("%.1f ", home.weight) + activity.getString(metric ? R.string.kg : R.string.lb));
        home.weightCategoryText.setText(home.weightCategory);

        // The bar gets the whole part of the distance modulo 100, computed in loadHome: 234.5
        // shows 34.
        home.challengesProgressBar.setProgress(home.challengeProgress);

        home.goalsTitleText.setText(home.goalsTitle);
        home.dayGoalProgressText.setText(goalLine);
        home.goalPercText.setText(home.goalPercent + "%");
        home.goalProgressBar.setProgress(home.goalPercent);

        home.bicycleNameText.setText(home.bicycleName);
        home.bicycleNoteText.setText(home.bicycleNote);
        home.bicycleStatusText.setText(statusLine);

        home.compareDistanceText.setText(diffText(home.compareDistance, distUnit));
        home.compareElevGainText.setText(diffText(home.compareElevGain, elevUnit));
        home.compareCaloriesText.setText(diffText(home.compareCalories, activity.getString(R.string.kcal)));

        home.value1Text.setText(String.format(Locale.getDefault(), "%.2f", home.progressValue) + " " + distUnit);
        // The reference is latest minus delta, which is the previous ride's distance, so a
        // previous ride of 0 shows "—" as its percentage.
        showDelta(home.vsPreviousText, home.vsPreviousPercText, home.vsPreviousValue, home.vsPreviousPercent,
                home.progressValue - home.vsPreviousValue, distUnit);
        showDelta(home.vsFirstText, home.vsFirstPercText, home.vsFirstValue, home.vsFirstPercent,
                home.progressValue - home.vsFirstValue, distUnit);

        home.activeDaysText.setText(home.activeDays + "");
        home.longestStreakText.setText(home.longestStreak + "");
        home.restDaysText.setText(home.restDays + "");
    }

    /**
     * Compare's rule without the arrow, so the sign is printed: under 0.05 shows "—", as it would
     * print 0.0 at one decimal.
     */
    public static String diffText(double diff, String unit) {
        // Values are printed with their sign at one decimal: -12.34 becomes "-12.3 km" and 3
        // becomes "+3.0 km".
        if (Math.abs(diff) < 0.05) {
            return "—";
        }
        return String.format("%+.1f ", diff) + unit;
    }

    /**
     * WorkoutProgress.showDelta without the arrow: a delta under 0.005 shows "—" and no
     * percentage, and a reference of 0 or less shows "—" as the percentage.
     */
    public static void showDelta(TextView deltaText, TextView percText, double delta, double percent, double reference, String unit) {
        // A change too small to show at two decimals clears the percentage as well.
        if (Math.abs(delta) < 0.005) {
            deltaText.setText("—");
            percText.setText("");
            return;
        }
        deltaText.setText(String.format(Locale.getDefault(), "%.2f", delta) + " " + unit);
        percText.setText(reference > 0 ? String.format(Locale.getDefault(), "%.1f%%", percent) : "—");
    }

    /**
     * Every bicycle, in use or not, with the distance ridden on each, for the Bicycles list.
     */
    public static void loadBicycles(final Bicycles screen) {
        WorkoutDatabase db = new WorkoutDatabase(screen);
        final ArrayList<BicycleData> bikes;
        final double[] distances;
        try {
            bikes = db.getAllBicycles();
            // One total per bike, in the same order as bikes, which is how BicycleAdapter pairs
            // them.
            distances = new double[bikes.size()];
            for (int i = 0; i < bikes.size(); i++) {
                distances[i] = db.getBicycleTotalDistance(bikes.get(i).id);
            }
        } finally {
            db.close();
        }
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list, adapter and loaded flag are all set on the UI thread, with the flag
                // last.
                screen.bicycles.addAll(bikes);
                screen.bicyclesList.setAdapter(new BicycleAdapter(screen, bikes, distances, screen.units.equalsIgnoreCase("Metric")));
                screen.bicyclesLoaded = true;
            }
        });
    }

    /**
     * Every goal for GoalsAll, after the running ones are brought up to date (reached, or ended
     * with their period).
     */
    public static void loadGoals(final GoalsAll screen) {
        WorkoutDatabase db = new WorkoutDatabase(screen);
        final ArrayList<GoalData> goals;
        try {
            // Today's date is what the goal updates compare each goal's period against.
            LocalDate today = LocalDate.now();
            // Only the goals getGoals returns are updated. All goals are then read back, so the
            // list shows the updated states.
            for (GoalData goal : (ArrayList<GoalData>) db.getGoals()) {
                GoalLoadThread.update(db, goal, today);
            }
            goals = db.getAllGoals();
        } finally {
            db.close();
        }
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fields that buildGoalItems and the counters use are set on the UI thread,
                // before the adapter is attached.
                screen.goalList = goals;
                screen.goalItems = new ArrayList<>();
                screen.buildGoalItems(goals);
                screen.goalCount = goals.size();
                // A goal with stopId 0 counts as pending, and one with goalReached 1 counts as
                // completed.
                screen.pendingCount = 0;
                for (GoalData goal : goals) {
                    if (goal.goalReached == 1) {
                        screen.completedCount++;
                    }
                    if (goal.stopId == 0) {
                        screen.pendingCount++;
                    }
                }
                screen.numberOfGoalsText.setText(screen.goalCount + "");
                // Integer division rounds down: 2 completed of 3 goals shows 66%.
                screen.percentage1Text.setText((screen.goalCount > 0 ? screen.completedCount * 100 / screen.goalCount : 0) + "%");
                screen.percentage2Text.setText((screen.goalCount > 0 ? screen.pendingCount * 100 / screen.goalCount : 0) + "%");
                screen.goalsList.setAdapter(new GoalItemAdapter(screen, screen.goalItems));
            }
        });
    }

    /**
     * A stored ride's route, elevations and distances (km) by its id, index-aligned. With
     * privacyZone, the points at the start and the end that lie inside the zone kept in the
     * preferences are left out.
     */
    public static ArrayList[] loadRouteLists(Context context, int id, boolean privacyZone) {
        // Each array goes through parseList, so JSON that is null or unreadable yields an empty
        // list instead of an exception.
        WorkoutData arrays = new WorkoutDatabase(context).getWorkoutArrays(id);
        Gson gson = new Gson();
        ArrayList points = parseList(gson, arrays.latlonArray, new TypeToken<ArrayList<LatLng>>() {}.getType());
        ArrayList elevations = parseList(gson, arrays.elevationArray, new TypeToken<ArrayList<Float>>() {}.getType());
        ArrayList distances = parseList(gson, arrays.distanceArray, new TypeToken<ArrayList<Float>>() {}.getType());
        SharedPreferences prefs = context.getSharedPreferences("qA1sa2", 0);
        // The default radius of 0 skips the trimming entirely.
        int radius = prefs.getInt("zoneRadius", 0);
        if (privacyZone && radius > 0) {
            // The zone centre is read through LabelHelper.getDoublePreference with 0.0 as the
            // default.
            double zoneLatitude = LabelHelper.getDoublePreference(0.0, prefs, "zoneLatitude");
            double zoneLongitude = LabelHelper.getDoublePreference(0.0, prefs, "zoneLongitude");
            float[] meters = new float[1];
            int start = 0;
            int end = points.size();
            // Points are dropped from the start while they lie closer than the radius, stopping at
            // the first one outside, then likewise from the end. Only the ends are cut; a pass
            // through the zone mid-ride stays.
            while (start < end) {
                LatLng point = (LatLng) points.get(start);
                Location.distanceBetween(point.latitude, point.longitude, zoneLatitude, zoneLongitude, meters);
                // A point exactly at the radius counts as outside and is kept.
                if (meters[0] >= radius) break;
                start++;
            }
            // The end > start test keeps the second loop from passing the first, so a ride lying
            // wholly inside the zone becomes empty.
            while (end > start) {
                LatLng point = (LatLng) points.get(end - 1);
                Location.distanceBetween(point.latitude, point.longitude, zoneLatitude, zoneLongitude, meters);
                if (meters[0] >= radius) break;
                end--;
            }
            // The sublists are copied into new lists, so the result does not depend on the parsed
            // ones.
            points = new ArrayList(points.subList(start, end));
            // Elevations and distances can be shorter than the route, so the bounds are clamped to
            // their sizes to keep subList in range.
            elevations = new ArrayList(elevations.subList(Math.min(start, elevations.size()), Math.min(end, elevations.size())));
            distances = new ArrayList(distances.subList(Math.min(start, distances.size()), Math.min(end, distances.size())));
        }
        return new ArrayList[] {points, elevations, distances};
    }

    /**
     * Logs and swallows parse errors. A null result becomes a new empty list, so callers never
     * need to check for null.
     */
    private static ArrayList parseList(Gson gson, String json, java.lang.reflect.Type type) {
        ArrayList list = null;
        try {
            list = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList() : list;
    }

    /**
     * Report1Video: the ride's route, its elevations and distances, its title and weather, where
     * its highest point and its fastest stretch lie (the longest step between two points), the
     * key points the camera turns at (every full kilometre, the photo points and the end, without
     * those within half a kilometre of a photo point), then on the main thread, once the map is
     * there, the elevation chart, the pins and the preview.
     */
    public static void loadVideo(final Report1Video video) {
        ArrayList[] lists = loadRouteLists(video, video.videoId, video.privacyZone);
        final ArrayList points = lists[0];
        ArrayList elevations = lists[1];
        ArrayList distances = lists[2];
        PostWorkoutData details = new WorkoutDatabase(video).getPostWorkoutDetails(video.videoId);
        // A null or empty title falls back to the NoTitle string.
        video.videoTitle = details.title == null || details.title.isEmpty()
                ? video.getString(R.string.NoTitle) : details.title;
        video.weatherType = details.weather;
        video.locationType = details.routeType;
        video.temperature = details.temperature;

        // entries feeds the elevation chart, with x set to the point index; keyIndices collects
        // the points where the camera turns.
        ArrayList entries = new ArrayList();
        ArrayList keyIndices = new ArrayList();
        // Starting at -1 lets even a first step of 0 become the largest.
        float maxStep = -1f;
        for (int i = 0; i < points.size(); i++) {
            if (i < elevations.size()) {
                float elevation = ((Float) elevations.get(i)).floatValue();
                entries.add(new Entry(i, elevation));
                // The first elevation always seeds the maximum. Later ones replace it only when
                // strictly higher, so a tie keeps the earliest index.
                if (i == 0 || elevation > video.maxElevationValue) {
                    video.maxElevationValue = elevation;
                    video.maxElevationIndex = i;
                }
            }
            // Distances must cover both i and i - 1. Without distances, only index 0 becomes a key
            // point.
            if (i > 0 && i < distances.size()) {
                // The largest distance gain between neighbouring points sets maxSpeedIndex.
                float step = ((Float) distances.get(i)).floatValue() - ((Float) distances.get(i - 1)).floatValue();
                if (step > maxStep) {
                    maxStep = step;
                    video.maxSpeedIndex = i;
                }
                // Distances are truncated to whole km and compared with that of the key index
                // returned by LabelHelper.getFromEnd(1, keyIndices). Reaching the next whole
                // kilometre adds i: 0.98 followed by 1.01 adds the index of 1.01.
                if ((int) ((Float) distances.get(i)).floatValue() > (int) ((Float) distances.get(((Integer) LabelHelper.getFromEnd(1, keyIndices)).intValue())).floatValue()) {
                    keyIndices.add(i);
                }
            } else if (i == 0) {
                keyIndices.add(0);
            }
        }
        video.routePoints = points;
        video.elevations = elevations;
        video.distances = distances;
        video.pointBitmaps = entries;
        // Kept at least 1, so a route of three points or fewer still gets a positive maximum.
        video.progressMax = Math.max(1, points.size() - 3);
        if (!points.isEmpty()) {
            video.startLocation = (LatLng) points.get(0);
            video.stopLocation = (LatLng) LabelHelper.getFromEnd(1, points);
            // The indexes are clamped into the route before they are looked up.
            video.maxElevationPosition = (LatLng) points.get(Math.min(video.maxElevationIndex, points.size() - 1));
            video.maxSpeedPosition = (LatLng) points.get(Math.min(video.maxSpeedIndex, points.size() - 1));
            // -1 marks a photo point that is absent. The last route index is always offered as the
            // final key point.
            int[] photoIndices = {video.hasPointOne ? video.pointOneIndex : -1,
                    video.hasPointTwo ? video.pointTwoIndex : -1,
                    video.hasPointThree ? video.pointThreeIndex : -1, points.size() - 1};
            for (int index : photoIndices) {
                // The contains check keeps an index from being added twice.
                if (index >= 0 && index < points.size() && !keyIndices.contains(index)) {
                    keyIndices.add(index);
                }
            }
            // Sorted and stored before removeKeyIndicesNear works on video.keyIndices.
            Collections.sort(keyIndices);
            video.keyIndices = keyIndices;
            for (int i = 0; i < 3; i++) {
                // Only photo points that have a distance at their index thin the key points near
                // them.
                if (photoIndices[i] >= 0 && photoIndices[i] < distances.size()) {
                    video.removeKeyIndicesNear(((Float) distances.get(photoIndices[i])).floatValue());
                }
            }
        } else {
            video.keyIndices = keyIndices;
        }

        // Posted to the main looper because the chart and the map are built there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (video.isFinishing() || video.isDestroyed()) {
                    return;
                }
                // Until the map is ready, the same Runnable re-posts itself every 100 ms on
                // mapHandler. A finishing or destroyed activity ends the retries at the check
                // above.
                if (video.googleMap == null) {
                    video.mapHandler.postDelayed(this, 100L);
                    return;
                }
                showVideoRoute(video);
                video.startPreview();
            }
        });
    }

    /**
     * The elevation chart with its moving marker (dataSet3: focusEntry3 and the entry just right
     * of it), the start pin, the photo pins and the inactive max speed and max elevation pins.
     */
    public static void showVideoRoute(Report1Video video) {
        ArrayList entries = video.pointBitmaps;
        if (!entries.isEmpty()) {
            int routeColor = video.getColor(R.color.routeLineColor);
            // The profile is a white filled line with no circles or values; the marker set is
            // drawn over it.
            LineDataSet profile = new LineDataSet(entries, "");
            profile.setDrawCircles(false);
            profile.setDrawValues(false);
            profile.setLineWidth(2f);
            profile.setColor(Color.WHITE);
            profile.setDrawFilled(true);
            profile.setFillColor(Color.WHITE);
            Entry first = (Entry) entries.get(0);
            // A separate Entry at the first point, so changing focusEntry3 leaves the profile's
            // first entry as it was.
            video.focusEntry3 = new Entry(first.getX(), first.getY());
            ArrayList focus = new ArrayList();
            focus.add(video.focusEntry3);
            // A second entry 0.001 to the right gives dataSet3 two entries next to the first
            // point.
            focus.add(new Entry(first.getX() + 0.001f, first.getY()));
            video.dataSet3 = new LineDataSet(focus, "");
            video.dataSet3.setDrawValues(false);
            video.dataSet3.setCircleRadius(5f);
            video.dataSet3.setCircleColors(new int[] {routeColor});
            video.dataSet3.setColor(routeColor);
            ArrayList sets = new ArrayList();
            sets.add(profile);
            sets.add(video.dataSet3);
            video.lineChart2.getXAxis().setEnabled(false);
            video.lineChart2.getAxisLeft().setEnabled(false);
            video.lineChart2.getAxisRight().setEnabled(false);
            video.lineChart2.getLegend().setEnabled(false);
            video.lineChart2.getDescription().setEnabled(false);
            video.lineChart2.setTouchEnabled(false);
            // Zero offsets together with the disabled axes, legend and description let the profile
            // fill the whole chart.
            video.lineChart2.setViewPortOffsets(0f, 0f, 0f, 0f);
            video.lineChart2.setData(new LineData(sets));
            video.lineChart2.invalidate();
        }
        // Without route points there is nothing to pin, and startLocation is only set when points
        // exist.
        if (video.routePoints.isEmpty()) {
            return;
        }
        for (int i = 0; i < video.routePoints.size(); i++) {
            // routeBounds collects every route point for fitCameraToRoute.
            video.routeBounds.include((LatLng) video.routePoints.get(i));
        }
        // The start icon is created once and reused on later calls.
        if (video.startIcon == null) {
            video.startIcon = video.getMarkerIcon(R.drawable.video_pin_start);
        }
        // zIndex 9 draws the start pin above the photo pins, which use 7.
        video.googleMap.addMarker(new MarkerOptions().position(video.startLocation).anchor(0.5f, 1f).icon(video.startIcon).zIndex(9f));
        if (video.hasPointOne) {
            video.pointOneMarker = addPhotoPin(video, video.pointOneIndex);
        }
        if (video.hasPointTwo) {
            video.pointTwoMarker = addPhotoPin(video, video.pointTwoIndex);
        }
        if (video.hasPointThree) {
            video.pointThreeMarker = addPhotoPin(video, video.pointThreeIndex);
        }
        // The max speed and max elevation pins are drawn by the screen itself, at the positions
        // loadVideo stored.
        video.showMaxSpeedMarker();
        video.showMaxElevationMarker();
        video.fitCameraToRoute();
    }

    private static Marker addPhotoPin(Report1Video video, int index) {
        // The index is clamped into the route, so an out-of-range photo index pins the nearest
        // end.
        LatLng position = (LatLng) video.routePoints.get(Math.max(0, Math.min(index, video.routePoints.size() - 1)));
        return video.googleMap.addMarker(new MarkerOptions().position(position).anchor(0.5f, 1f).icon(video.getPhotoIcon(false)).zIndex(7f));
    }

    /**
     * Report1VideoExport: the ride's route and its distances (savedFrames), then the map.
     */
    public static void loadVideoExport(final Report1VideoExport export) {
        ArrayList[] lists = loadRouteLists(export, export.recordId, export.privacyZone);
        export.routePoints = lists[0];
        export.savedFrames = lists[2];
        // The MapView is set up on the main thread. getMapAsync then calls back export, the map
        // callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (export.isFinishing() || export.isDestroyed()) {
                    return;
                }
                export.mapView = export.findViewById(R.id.mapRep);
                export.mapView.onCreate(export.savedState);
                export.mapView.onResume();
                export.mapView.getMapAsync(export);
            }
        });
    }

    /** The file a backup of the named database or preferences file is written to. */
    public static File backupFile(Activity activity, String name) {
        // A folder under the app's external Documents directory; mkdirs creates any missing
        // parents and does nothing if the folder exists.
        File dir = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "Pedal Tracker/Backup");
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * Copies the ride database and the "qA1sa2" preferences into the backup folder, tells the
     * result and closes the screen.
     */
    public static void backup(final BackupRestore screen) {
        new WorkoutDatabase(screen).close();
        File db = screen.getDatabasePath("Renreto_cycling.db");
        boolean ok;
        try {
            // The preferences are written only after the database copy succeeds. Any exception,
            // such as a missing database file, sets ok to false.
            ok = BackupRestore.copyStream(new FileInputStream(db), new FileOutputStream(backupFile(screen, "backup.db")));
            if (ok) {
                writePreferences(screen.getSharedPreferences("qA1sa2", 0), new FileOutputStream(backupFile(screen, "backup.xml")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        final boolean done = ok;
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast and finish run on the UI thread, so the screen closes whether the
                // backup succeeded or not.
                Toast.makeText(screen, done ? R.string.backup_done : R.string.backup_failed, Toast.LENGTH_SHORT).show();
                screen.finish();
            }
        });
    }

    /**
     * Writes the preferences in the XML form Android keeps them in: a map of string, boolean,
     * int, long and float elements.
     */
    public static void writePreferences(SharedPreferences prefs, FileOutputStream out) throws java.io.IOException {
        // Android's XmlSerializer writes UTF-8 with a standalone declaration.
        org.xmlpull.v1.XmlSerializer xml = android.util.Xml.newSerializer();
        xml.setOutput(out, "utf-8");
        xml.startDocument("utf-8", true);
        xml.startTag(null, "map");
        // Every key from getAll becomes one element inside map.
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Object v = e.getValue();
            // The tag follows the value's class; string sets and any other type fall to "string"
            // and are written with String.valueOf.
            String tag = v instanceof Boolean ? "boolean" : v instanceof Integer ? "int" : v instanceof Long ? "long" : v instanceof Float ? "float" : "string";
            xml.startTag(null, tag);
            xml.attribute(null, "name", e.getKey());
            // Strings go in as element text, while the other types use a value attribute.
            if (tag.equals("string")) {
                xml.text(String.valueOf(v));
            } else {
                xml.attribute(null, "value", String.valueOf(v));
            }
            xml.endTag(null, tag);
        }
        xml.endTag(null, "map");
        xml.endDocument();
        // The stream passed in is closed here once the document is written.
        out.close();
    }

    /** Rows of a two-line list: each pair is a title and its value. */
    public static void showRows(Activity activity, ListView list, ArrayList<Map<String, String>> rows) {
        // The keys title and value fill text1 and text2 of each list row.
        list.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "value"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    public static Map<String, String> row(String title, String value) {
        HashMap<String, String> row = new HashMap<>();
        row.put("title", title);
        row.put("value", value);
        return row;
    }

    /**
     * Totals and bests over all rides in the user's units, one row for each challenge type of
     * ChallengesShare (0 distance, 1 duration, 2 calories, 3 speed, 4 elevation gain, 5 max
     * elevation). A row opens ChallengesShare with its best value.
     */
    public static void loadChallenges(final Challenges screen) {
        boolean metric = screen.units.equalsIgnoreCase("Metric");
        double factor = metric ? 1.0 : 0.621371;
        double elevFactor = metric ? 1.0 : 3.28084;
        WorkoutDatabase db = new WorkoutDatabase(screen);
        ArrayList<WorkoutData> workouts;
        try {
            workouts = db.getAllWorkouts();
        } finally {
            db.close();
        }
        double bestSpeed = 0.0, bestMaxElevation = 0.0, totalSpeed = 0.0;
        // The screen's sums are reset first, so a reload does not add to old totals.
        screen.totalDistance = screen.totalDuration = screen.totalCalories = screen.totalElevation = 0.0;
        screen.bestDistance = screen.bestDuration = screen.bestCalories = screen.bestElevation = 0.0;
        for (WorkoutData w : workouts) {
            screen.totalDistance += w.distance * factor;
            screen.totalDuration += w.timeMilisec;
            screen.totalCalories += w.calories;
            screen.totalElevation += w.elevationGain * elevFactor;
            screen.bestDistance = Math.max(screen.bestDistance, w.distance * factor);
            screen.bestDuration = Math.max(screen.bestDuration, w.timeMilisec);
            screen.bestCalories = Math.max(screen.bestCalories, w.calories);
            screen.bestElevation = Math.max(screen.bestElevation, w.elevationGain * elevFactor);
            bestSpeed = Math.max(bestSpeed, w.maxSpeed * factor);
            bestMaxElevation = Math.max(bestMaxElevation, w.maxElevation * elevFactor);
        }
        // The best duration is shown in hours: 5400000 ms gives 1.5.
        final String[] values = {
                String.format("%.1f", screen.bestDistance),
                String.format("%.1f", screen.bestDuration / 3600000.0),
                String.format("%.1f", screen.bestCalories),
                String.format("%.1f", bestSpeed),
                String.format("%.1f", screen.bestElevation),
                String.format("%.1f", bestMaxElevation)};
        String dist = screen.getString(metric ? R.string.km : R.string.mi);
        String elev = screen.getString(metric ? R.string.m : R.string.feet);
        final ArrayList<Map<String, String>> rows = new ArrayList<>();
        // Each row reads total / best followed by the unit; max speed and max elevation show only
        // the best.
        rows.add(row(screen.getString(R.string.Distance), String.format("%.1f / %s ", screen.totalDistance, values[0]) + dist));
        rows.add(row(screen.getString(R.string.Duration), DurationFormatter.formatDuration(screen.totalDuration / 60000.0) + " / " + values[1] + " " + screen.getString(R.string.h)));
        rows.add(row(screen.getString(R.string.Calories), String.format("%.1f / %s ", screen.totalCalories, values[2]) + screen.getString(R.string.kcal)));
        rows.add(row(screen.getString(R.string.max_speed), values[3] + " " + screen.getString(metric ? R.string.kph : R.string.mph)));
        rows.add(row(screen.getString(R.string.elevGain), String.format("%.1f / %s ", screen.totalElevation, values[4]) + elev));
        rows.add(row(screen.getString(R.string.maxElevation), values[5] + " " + elev));
        screen.challenges = rows;
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRows(screen, screen.challengeList, rows);
                screen.challengeList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                        // The row position is passed as shareType, so the rows must stay in the
                        // order 0 to 5.
                        screen.startActivity(new Intent(screen, ChallengesShare.class).putExtra("shareType", position).putExtra("shareText", values[position]));
                    }
                });
            }
        });
    }

    /**
     * Sums of one period into Compare's fields: distance in km, elevations in m, time in ms, pace
     * in ms per km and speed in km/h.
     */
    public static double[] periodTotals(WorkoutData t) {
        // Pace is ms per km: 3600000 ms over 30 km gives 120000 ms per km, and speed gives 30
        // km/h. Zero distance or zero time yields 0 instead of a division.
        double pace = t.distance > 0 ? t.timeMilisec / t.distance : 0.0;
        double speed = t.timeMilisec > 0 ? t.distance / (t.timeMilisec / 3600000.0) : 0.0;
        // loadCompare reads the values back in this order: distance, calories, gain, loss, pace,
        // speed, time, count.
        return new double[]{t.distance, t.calories, t.elevationGain, t.elevationLost, pace, speed, t.timeMilisec, t.count};
    }

    /** Adds the day totals of the days from..to (inclusive) into one WorkoutData. */
    public static WorkoutData daysTotals(WorkoutDatabase db, LocalDate from, LocalDate to) {
        WorkoutData sum = new WorkoutData();
        // One getDayTotals query per day; a from date after to returns an empty sum.
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            WorkoutData t = db.getDayTotals(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
            sum.distance += t.distance;
            sum.calories += t.calories;
            sum.elevationGain += t.elevationGain;
            sum.elevationLost += t.elevationLost;
            sum.timeMilisec += t.timeMilisec;
            sum.count += t.count;
        }
        return sum;
    }

    /**
     * Compare's four pairs: last year and this year, last month and this month, last week and
     * this week (weeks start on Monday), yesterday and today. Then the year view is shown.
     */
    public static void loadCompare(final Compare c) {
        // minusMonths clamps the day to the shorter month, and only its year and month are used.
        LocalDate today = LocalDate.now();
        LocalDate lastMonth = today.minusMonths(1);
        // getValue is 1 for Monday, so a Wednesday goes back 2 days to reach this week's Monday.
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        double[] y1, y2, m1, m2, w1, w2, d1, d2;
        WorkoutDatabase db = new WorkoutDatabase(c);
        try {
            y1 = periodTotals(db.getYearTotals(today.getYear() - 1));
            y2 = periodTotals(db.getYearTotals(today.getYear()));
            m1 = periodTotals(db.getMonthTotals(lastMonth.getYear(), lastMonth.getMonthValue()));
            m2 = periodTotals(db.getMonthTotals(today.getYear(), today.getMonthValue()));
            // Last week runs from the Monday before through Sunday, while this week only runs up
            // to today.
            w1 = periodTotals(daysTotals(db, monday.minusDays(7), monday.minusDays(1)));
            w2 = periodTotals(daysTotals(db, monday, today));
            d1 = periodTotals(daysTotals(db, today.minusDays(1), today.minusDays(1)));
            d2 = periodTotals(daysTotals(db, today, today));
        } finally {
            db.close();
        }
        // Compare opens on the current year, with the month numbers for its titles.
        c.selectedYear = today.getYear();
        c.titleMonth1 = lastMonth.getMonthValue();
        c.titleMonth2 = today.getMonthValue();
        c.yearDist1 = y1[0]; c.yearCal1 = y1[1]; c.yearElevGain1 = y1[2]; c.yearElevLost1 = y1[3]; c.yearPace1 = y1[4]; c.yearSpeed1 = y1[5]; c.yearTime1 = y1[6]; c.yearWorkouts1 = (int) y1[7];
        c.yearDist2 = y2[0]; c.yearCal2 = y2[1]; c.yearElevGain2 = y2[2]; c.yearElevLost2 = y2[3]; c.yearPace2 = y2[4]; c.yearSpeed2 = y2[5]; c.yearTime2 = y2[6]; c.yearWorkouts2 = (int) y2[7];
        c.monthDist1 = m1[0]; c.monthCal1 = m1[1]; c.monthElevGain1 = m1[2]; c.monthElevLost1 = m1[3]; c.monthPace1 = m1[4]; c.monthSpeed1 = m1[5]; c.monthTime1 = m1[6]; c.monthWorkouts1 = (int) m1[7];
        c.monthDist2 = m2[0]; c.monthCal2 = m2[1]; c.monthElevGain2 = m2[2]; c.monthElevLost2 = m2[3]; c.monthPace2 = m2[4]; c.monthSpeed2 = m2[5]; c.monthTime2 = m2[6]; c.monthWorkouts2 = (int) m2[7];
        c.weekDist1 = w1[0]; c.weekCal1 = w1[1]; c.weekElevGain1 = w1[2]; c.weekElevLost1 = w1[3]; c.weekPace1 = w1[4]; c.weekSpeed1 = w1[5]; c.weekTime1 = w1[6]; c.weekWorkouts1 = (int) w1[7];
        c.weekDist2 = w2[0]; c.weekCal2 = w2[1]; c.weekElevGain2 = w2[2]; c.weekElevLost2 = w2[3]; c.weekPace2 = w2[4]; c.weekSpeed2 = w2[5]; c.weekTime2 = w2[6]; c.weekWorkouts2 = (int) w2[7];
        c.dayDist1 = d1[0]; c.dayCal1 = d1[1]; c.dayElevGain1 = d1[2]; c.dayElevLost1 = d1[3]; c.dayPace1 = d1[4]; c.daySpeed1 = d1[5]; c.dayTime1 = d1[6]; c.dayWorkouts1 = (int) d1[7];
        c.dayDist2 = d2[0]; c.dayCal2 = d2[1]; c.dayElevGain2 = d2[2]; c.dayElevLost2 = d2[3]; c.dayPace2 = d2[4]; c.daySpeed2 = d2[5]; c.dayTime2 = d2[6]; c.dayWorkouts2 = (int) d2[7];
        c.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                c.refreshStats();
            }
        });
    }

    /** Overall's totals over all rides, then its rows. */
    public static void loadOverall(final Overall o) {
        WorkoutDatabase db = new WorkoutDatabase(o);
        ArrayList<WorkoutData> workouts;
        try {
            workouts = db.getAllWorkouts();
        } finally {
            db.close();
        }
        double time = 0.0;
        // The sums are reset first, so reloading does not add to old totals.
        o.totalMeters = o.totalCalories = o.maxSpeed = 0.0;
        for (WorkoutData w : workouts) {
            o.totalMeters += w.distance * 1000.0;
            o.totalCalories += w.calories;
            o.maxSpeed = Math.max(o.maxSpeed, w.maxSpeed);
            time += w.timeMilisec;
        }
        o.totalWorkouts = workouts.size();
        // totalSpeed receives the summed time in ms.
        o.totalSpeed = time;
        // Average speed comes from the summed km and hours: 60000 m in 7200000 ms gives 30 km/h.
        // Zero time gives 0.
        o.averageSpeed = time > 0 ? (o.totalMeters / 1000.0) / (time / 3600000.0) : 0.0;
        o.totalDuration = DurationFormatter.formatDuration(time / 60000.0);
        // showOverall posts its own Runnable, so calling it from the worker thread is fine.
        showOverall(o);
    }

    /** Overall's rows in the current units, posted to its list. */
    public static void showOverall(final Overall o) {
        // Totals stay in km and km/h; the units only change the printed rows.
        boolean metric = o.units.equalsIgnoreCase("Metric");
        double factor = metric ? 1.0 : 0.621371;
        String speedUnit = o.getString(metric ? R.string.kph : R.string.mph);
        final ArrayList<Map<String, String>> rows = new ArrayList<>();
        rows.add(row(o.getString(R.string.workouts), o.totalWorkouts + ""));
        rows.add(row(o.getString(R.string.Distance), String.format("%.1f ", o.totalMeters / 1000.0 * factor) + o.getString(metric ? R.string.km : R.string.mi)));
        rows.add(row(o.getString(R.string.Duration), o.totalDuration));
        rows.add(row(o.getString(R.string.Calories), String.format("%.1f ", o.totalCalories) + o.getString(R.string.kcal)));
        rows.add(row(o.getString(R.string.avg_speed), String.format("%.1f ", o.averageSpeed * factor) + speedUnit));
        rows.add(row(o.getString(R.string.max_speed), String.format("%.1f ", o.maxSpeed * factor) + speedUnit));
        o.workoutList = rows;
        // The rows are kept in workoutList, and the adapter is set on the UI thread.
        o.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRows(o, o.overallList, rows);
            }
        });
    }
}
