/*
 * Compares up to ten of the most recent workouts, newest first, for one statistic picked in a
 * spinner. onCreate binds ten fixed rows and their child views. onResume reloads the workouts from
 * the database and calls updateRows. updateRows uses metricValue to turn each workout into a
 * number in the user's units, and showDelta to fill each comparison column.
 */
package com.renreto.fitness.cycling.bike;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.ActionClickListener;
import unnamed.BaseActivity;
import unnamed.PaceSelectedListener;
import unnamed.WorkoutData;
import unnamed.RowClickListener;
import unnamed.WindowInsetsHelper;
import unnamed.WorkoutDatabase;

/*Show progress between the last saved workouts */

public class WorkoutProgress extends BaseActivity {

    public SharedPreferences prefs;
    public String units;
    // Workout data is loaded for the recent workouts
    public final ArrayList workouts = new ArrayList();// hold workouts;

    /**
     * Values 1 to 6 select distance, time, average speed, maximum speed, elevation loss and
     * elevation gain in metricValue; any other value yields 0 and an empty unit.
     */
    public int statType = 1;//distance
    public static final int defaultStatType = 0;

    /**
     * These arrays are parallel: index i in each one belongs to on-screen row i.
     */
    public final RelativeLayout[] rows = new RelativeLayout[10];
    public final TextView[] values = new TextView[10];
    public final TextView[] valueUnits = new TextView[10];
    public final TextView[] vsPreviousTexts = new TextView[10];
    public final TextView[] vsFirstTexts = new TextView[10];
    public final TextView[] vsPreviousPercTexts = new TextView[10];
    public final TextView[] vsFirstPercTexts = new TextView[10];
    public final TextView[] dateTexts = new TextView[10];
    public final TextView[] workoutBadges = new TextView[10];
    public final ImageView[] vsPreviousArrows = new ImageView[10];
    public final ImageView[] vsFirstArrows = new ImageView[10];
    public int selectedIndex = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_progress);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layWorkoutProgress));
        WindowInsetsHelper.setupWindow(this);

        prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);

        int[] rowIds = { R.id.relLayWorkout1, R.id.relLayWorkout2, R.id.relLayWorkout3, R.id.relLayWorkout4, R.id.relLayWorkout5,
                R.id.relLayWorkout6, R.id.relLayWorkout7, R.id.relLayWorkout8, R.id.relLayWorkout9, R.id.relLayWorkout10};

        for (int i = 0; i < 10; i++) {
            rows[i] = findViewById(rowIds[i]);
            // Every row uses the same child ids, so each child is looked up inside its own row and
            // not in the whole activity.
            values[i] = rows[i].findViewById(R.id.tvValue);
            valueUnits[i] = rows[i].findViewById(R.id.tvValueUnits);
            vsPreviousTexts[i] = rows[i].findViewById(R.id.tvVsPrevious);
            vsFirstTexts[i] = rows[i].findViewById(R.id.tvVsFirst);
            vsPreviousPercTexts[i] = rows[i].findViewById(R.id.tvVsPreviousPerc);
            vsFirstPercTexts[i] = rows[i].findViewById(R.id.tvVsFirstPerc);
            dateTexts[i] = rows[i].findViewById(R.id.tvDate);
            workoutBadges[i] = rows[i].findViewById(R.id.tvWorkoutBadge);
            vsPreviousArrows[i] = rows[i].findViewById(R.id.ivVsPrev);
            vsFirstArrows[i] = rows[i].findViewById(R.id.ivVsFirst);
            TextView tvWorkoutNumber = rows[i].findViewById(R.id.tvWorkoutNumber);
            tvWorkoutNumber.setText(getString(R.string.Workout) + " " + (i + 1) );
            // Each row listener gets the row index, which matches the index in workouts.
            rows[i].setOnClickListener(new RowClickListener(this, i));
        }

        TextView title = findViewById(R.id.tvTitle);
        ImageView btnBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        title.setText(R.string.WorkoutProgress);
        ivShare.setVisibility(View.GONE);

        // Back arrow
        btnBack.setOnClickListener(new ActionClickListener(this, (byte) 23));

        //Stat type Spinner
        Spinner spStatType = findViewById(R.id.spDataTypeProgress);
        ArrayAdapter<CharSequence> adapterStatType = ArrayAdapter.createFromResource(this, R.array.statDataTypeProgress, android.R.layout.simple_spinner_item);
        adapterStatType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spStatType.setAdapter(adapterStatType);
        spStatType.setOnItemSelectedListener(new PaceSelectedListener(this, (byte) 7));

    }

    @Override
    public final void onResume() {
        super.onResume();

        // The units preference is read again on every resume, so a changed setting takes effect
        // when the user returns.
        units = prefs.getString("units", "Metric");

        WorkoutDatabase db = new WorkoutDatabase(this);
        try {
            // getRecentWorkouts() returns workouts sorted newest → oldest
            ArrayList all = db.getRecentWorkouts();
            workouts.clear();
            // At most ten workouts are copied, one per available row, keeping the newest-first
            // order of the query.
            for (int i = 0; i < all.size() && i < 10; i++) {
                workouts.add(all.get(i));
            }
        } finally {
            // The database is closed in finally, even if the query throws.
            db.close();
        }
        updateRows();
    }

    /** Redraw all 10 rows using the current stat type and workouts list. */
    public final void updateRows() {
        int count = Math.min(workouts.size(), 10);
        boolean metric = "Metric".equalsIgnoreCase(units);

        //get units depending on the stat type
        String unit = "";
        switch (statType) {
            case 1: unit = getString(metric ? R.string.km : R.string.mi);  break;
            case 2: unit = getString(R.string.min);  break;
            case 3:
            case 4: unit = getString(metric ? R.string.kph : R.string.mph);  break;
            case 5:
            case 6: unit = getString(metric ? R.string.m : R.string.feet); break;
        }

        // Baseline = oldest (last index): same as "Compare to first"
        double baselineValue = 0.0;
        // The baseline is the oldest workout shown. For example, with values 30, 25 and 20 (newest
        // to oldest), row 0 shows +5.00 against the previous workout and +10.00 against the first.
        if (count > 0) {
            baselineValue = metricValue((WorkoutData) workouts.get(count - 1));
        }

        for (int i = 0; i < 10; i++) {
            if (i >= count) {
                // Rows beyond the loaded count are hidden, so fewer than ten workouts leave no
                // empty rows.
                rows[i].setVisibility(View.GONE);
                continue;
            }

            rows[i].setVisibility(View.VISIBLE);
            // The badge is reset first because rows are reused across calls. With a single
            // workout, row 0 gets only the Latest badge, since the first branch wins.
            workoutBadges[i].setVisibility(View.GONE);
            if(i == 0) {
                workoutBadges[i].setText(R.string.Latest);
                workoutBadges[i].setVisibility(View.VISIBLE);
            } else if (i == count - 1){
                workoutBadges[i].setText(R.string.Oldest);
                workoutBadges[i].setVisibility(View.VISIBLE);
            }
            WorkoutData s = (WorkoutData) workouts.get(i);

            double currentValue = metricValue(s);
            //other workout value for comparison
            double otherValue = i < count - 1 ? metricValue((WorkoutData) workouts.get(i + 1)) : currentValue;

            int year = s.year;
            int month = s.month;
            int day = s.day;
            Calendar calendarCalendar = Calendar.getInstance(Locale.GERMANY);
            DateFormat dateFormatCalendar = android.text.format.DateFormat.getDateFormat(this);
            // Calendar months are zero-based, so the stored month is shifted down by one. The date
            // is formatted with the device's short date format.
            calendarCalendar.set(year, month - 1, day);
            String dateText = dateFormatCalendar.format(calendarCalendar.getTime());
            if(dateText.equalsIgnoreCase("")){
                dateText = "--/--/----";
            }

            values[i].setText(String.format(Locale.getDefault(), "%.2f", currentValue));
            valueUnits[i].setText(unit);
            dateTexts[i].setText(dateText);

            // the oldest row has nothing to compare with, so both columns show no change
            if (i == count - 1) {
                showDelta(vsPreviousTexts[i], vsPreviousPercTexts[i], vsPreviousArrows[i],
                        currentValue, currentValue, unit);
                showDelta(vsFirstTexts[i], vsFirstPercTexts[i], vsFirstArrows[i],
                        currentValue, currentValue, unit);
            } else {
                showDelta(vsPreviousTexts[i], vsPreviousPercTexts[i], vsPreviousArrows[i],
                        currentValue, otherValue, unit);
                showDelta(vsFirstTexts[i], vsFirstPercTexts[i], vsFirstArrows[i],
                        currentValue, baselineValue, unit);
            }
        }
    }

    /**
     * Fill one delta column: delta value, percentage, arrow.
     * Delta = first - second
     *    Percentage is shown as positive (abs). Arrow hidden when delta is ~0.
     * x% = |delta| / reference
     */
    public static void showDelta(TextView txtDelta, TextView txtPercentage, ImageView imgArrow,
                                  double first, double second, String unit) {
        // The sign follows first minus second, so a higher current value gives a positive delta
        // and an up arrow.
        double delta = first - second;
        // The 0.005 threshold matches two-decimal display; for example, 10.003 against 10.000
        // shows a dash rather than "0.00".
        if (Math.abs(delta) < 0.005) {
            txtDelta.setText("—");
            txtPercentage.setText("");
            imgArrow.setVisibility(View.INVISIBLE);
            return;
        }
        txtDelta.setText(String.format(Locale.getDefault(), "%.2f", delta) + " " + unit);
        if (second > 0) {
            // The percentage is relative to the second value; for example, first 12 and second 10
            // give "2.00" and "20.0%". A second value of zero or below shows a dash instead of
            // dividing.
            double pct = Math.abs(delta) / second * 100.0;
            txtPercentage.setText(String.format(Locale.getDefault(), "%.1f%%", pct));
        } else {
            txtPercentage.setText("—");
        }
        // arrow direction by trend
        imgArrow.setImageResource(delta > 0 ? R.drawable.t_up : R.drawable.t_down);
        imgArrow.setVisibility(View.VISIBLE);
    }


    /** Extract the selected stat from a WorkoutData,
     * converted to user's units when applicable. */
    public final double metricValue(WorkoutData workoutData) {
        boolean metric = "Metric".equalsIgnoreCase(units);

        double distan = workoutData.distance;//distance is in KM
        // Time is stored in milliseconds; 2,400,000 ms becomes 40.0 minutes.
        double min = workoutData.timeMilisec / 60000.0;//milliseconds to minutes

        switch (statType) {
            case 1:// total distance km
                // This multiplies kilometres by 0.621371 to get miles; for example, 10 km becomes
                // about 6.21 mi.
                return metric ? distan : distan * 0.621371;
            case 2:// time min
                return min;
            case 3:// avg speed km/h
                // A zero or negative duration returns 0 rather than dividing by zero.
                if (min <= 0) return 0.0;
                // This is kilometres per hour; for example, 20 km in 40 minutes is 20 / (40/60) =
                // 30 km/h.
                double avg = distan / (min / 60.0);
                return metric ? avg : avg * 0.621371;
            case 4:// max speed km/h
                double mx = workoutData.maxSpeed;
                return metric ? mx : mx * 0.621371;
            case 5:// elevation loss m
                double alt = workoutData.elevationLost;
                // This multiplies metres by 3.28084 to get feet; for example, 100 m becomes about
                // 328.08 ft.
                return metric ? alt : alt * 3.28084;
            case 6:// elevation gain m
                double elev = workoutData.elevationGain;
                return metric ? elev : elev * 3.28084;
            default:
                return 0.0;
        }
    }
}
