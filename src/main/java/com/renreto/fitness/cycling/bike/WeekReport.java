/*
 * Builds a report of the Monday-to-Sunday week that contains today. It reads per-day totals from
 * the workout database, places each day of the current week into one of seven slots, and derives
 * weekly totals, daily averages, average speed and pace. Three bar data sets (distance, calories,
 * minutes) are built once in onCreate. setupChart then shows the one selected by chartMode, so the
 * three set lists must exist before it runs. Units and night mode come from the same preferences
 * file, and night mode is applied in attachBaseContext, before the layout is inflated.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.WorkoutData;
import unnamed.WorkoutDatabase;
import unnamed.DurationFormatter;
import unnamed.PeriodClickListener;
import unnamed.StringBuilderHelper;
import unnamed.ThemeHelper;
import unnamed.WindowInsetsHelper;

public class WeekReport extends BaseActivity {
    /**
     * Chart to show: 1 is calories, 2 is distance and 3 is minutes. It starts at 2, so the
     * distance chart appears first.
     */
    public byte chartMode = (byte)2;
    public BarChart barChart;
    public BarData barData;
    /**
     * Each list holds one bar data set built in onCreate, and setupChart wraps the chosen list in
     * a new BarData.
     */
    public ArrayList<IBarDataSet> caloriesDataSets;
    public ArrayList<IBarDataSet> distanceDataSets;
    public ArrayList<IBarDataSet> durationDataSets;
    /**
     * Weekly totals and per-day averages over seven days. Distance stays in kilometres until
     * onCreate converts it for imperial units, and duration is in minutes.
     */
    public double totalDistance;
    public double totalDuration;
    public double totalCalories;
    public double avgDistance;
    public double avgDuration;
    public double avgCalories;
    /**
     * Replaced by the stored "units" value in onCreate. "Imperial" switches the labels and
     * converts distances.
     */
    public String units = "Metric";
    public DurationFormatter formatter;
    public TextView tvDistance;
    public TextView tvDistanceTitle;
    public TextView tvDuration;
    public TextView tvCalories;
    public TextView tvPace;
    public TextView tvAvgDuration;
    public TextView tvAvgSpeed;
    public TextView tvAvgSpeedTitle;
    public TextView tvAvgDistance;
    public TextView tvAvgCalories;
    public TextView tvGraphTitle;
    /**
     * Seven day labels, Monday first, used as x-axis labels for bar indexes 0 to 6.
     */
    public ArrayList<String> dow;
    public SharedPreferences preferences;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);

        // Read only after super.attachBaseContext, since getSharedPreferences goes through the
        // base context that call attaches. The night mode is therefore set before onCreate
        // inflates the layout.
        this.preferences = this.getSharedPreferences("qA1sa2", MODE_PRIVATE);
        // 2: night mode on, 1: night mode off
        if(this.preferences.getBoolean("isDarkModeOn", false))
            ThemeHelper.setNightMode(2);
        else
            ThemeHelper.setNightMode(1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_report);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layWeekReport));

        WindowInsetsHelper.setupWindow(this);
        this.preferences = this.getSharedPreferences("qA1sa2", MODE_PRIVATE);
        Button btnCalories = findViewById(R.id.btnCalories);
        Button btnDuration = findViewById(R.id.btnDuration);
        Button btnDistance = findViewById(R.id.btnDistance);
        this.tvDistance = findViewById(R.id.tvWeekDistance);
        this.tvDistanceTitle = findViewById(R.id.tvWeekDistanceTitle);
        this.tvCalories = findViewById(R.id.tvWeekCalories);
        this.tvDuration = findViewById(R.id.tvWeekDuration);
        this.tvAvgDistance = findViewById(R.id.tvAvgWeekDistance);
        this.tvAvgDuration = findViewById(R.id.tvAvgWeekDuration);
        this.tvAvgSpeed = findViewById(R.id.tvAvgWeekSpeed);
        this.tvAvgSpeedTitle = findViewById(R.id.tvAvgWeekSpeedTitle);
        this.tvPace = findViewById(R.id.tvAvgWeekPace);
        this.tvGraphTitle = findViewById(R.id.tvGraphTitle);
        this.tvAvgCalories = findViewById(R.id.tvAvgWeekCalories);
        this.barChart = findViewById(R.id.chart);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        tvTitle.setText(this.getResources().getText(R.string.week));
        ivShare.setVisibility(View.GONE);
        ivBack.setOnClickListener(new BackClickListener(this, (byte) 1));
        formatter = new DurationFormatter();

        // Only the bottom x axis shows labels. Both y axes are hidden and start at zero, so bars
        // grow from the baseline.
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setDrawGridLines(false);

        YAxis leftYAxis = barChart.getAxisLeft();
        leftYAxis.setEnabled(false);
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setAxisMinimum(0f);

        YAxis rightYAxis = barChart.getAxisRight();
        rightYAxis.setEnabled(false);
        rightYAxis.setDrawGridLines(false);
        rightYAxis.setAxisMinimum(0f);

        // Each listener gets all three buttons plus its own byte code, 0, 1 or 2, which tells the
        // buttons apart.
        btnCalories.setOnClickListener(new PeriodClickListener(this, btnCalories, btnDuration, btnDistance, (byte) 0));
        btnDuration.setOnClickListener(new PeriodClickListener(this, btnCalories, btnDuration, btnDistance, (byte) 1));
        btnDistance.setOnClickListener(new PeriodClickListener(this, btnCalories, btnDuration, btnDistance, (byte) 2));

        this.units = this.preferences.getString("units", "Metric");
        this.dow = new ArrayList();
        this.dow.add(this.getResources().getString(R.string.mon));
        this.dow.add(this.getResources().getString(R.string.tue));
        this.dow.add(this.getResources().getString(R.string.wen));
        this.dow.add(this.getResources().getString(R.string.thu));
        this.dow.add(this.getResources().getString(R.string.fri));
        this.dow.add(this.getResources().getString(R.string.sat));
        this.dow.add(this.getResources().getString(R.string.sun));
        Calendar cal = Calendar.getInstance(Locale.GERMANY);
        long currentInMillis = cal.getTimeInMillis();
        int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // actualLoop counts the days of the current Monday-to-Sunday week so far, today included:
        // Monday gives 1, Thursday 4 and Sunday 7.
        byte actualLoop = 1;
        if (currentDayOfWeek == Calendar.MONDAY)
            actualLoop = 1;
        else if (currentDayOfWeek == Calendar.TUESDAY)
            actualLoop = 2;
        else if (currentDayOfWeek == Calendar.WEDNESDAY)
            actualLoop = 3;
        else if (currentDayOfWeek == Calendar.THURSDAY)
            actualLoop = 4;
        else if (currentDayOfWeek == Calendar.FRIDAY)
            actualLoop = 5;
        else if (currentDayOfWeek == Calendar.SATURDAY)
            actualLoop = 6;
        else if (currentDayOfWeek == Calendar.SUNDAY)
            actualLoop = 7;

        Calendar checkCalendar = Calendar.getInstance(Locale.GERMANY);
        ArrayList trackforweek = new ArrayList();
        ArrayList position = new ArrayList();
        // The database is closed right after the daily totals are read, and everything below works
        // on the returned list.
        WorkoutDatabase bicycleDatabase = new WorkoutDatabase(this);
        ArrayList dailyTotals = bicycleDatabase.getDailyTotals();
        bicycleDatabase.close();

        // Walks the totals from last to first and sets each entry's date to midnight of that day.
        // The month is reduced by one because Calendar months start at 0.
        for(int iterator = dailyTotals.size() - 1; iterator >= 0; --iterator) {
            checkCalendar.set(((WorkoutData)dailyTotals.get(iterator)).year, ((WorkoutData)dailyTotals.get(iterator)).month - 1, ((WorkoutData)dailyTotals.get(iterator)).day, 0, 0, 0);
            long dateInMillis = checkCalendar.getTimeInMillis();
            long diffInMillis = currentInMillis - dateInMillis;
            // Whole days between that midnight and the current instant: today gives 0 and
            // yesterday gives 1. Only days with dayDiff below actualLoop, which are the days of
            // this week, are kept.
            long dayDiff = diffInMillis / 86400000L;
            if (dayDiff < (long)actualLoop) {
                trackforweek.add((WorkoutData)dailyTotals.get(iterator));
                // Slot index, from Monday 0 to Sunday 6. On a Wednesday (actualLoop 3), a Monday
                // entry has dayDiff 2 and lands at 3 - 1 - 2 = 0, while today lands at 2.
                position.add(actualLoop - 1 - (int)dayDiff);
            }
        }

        BarEntry barEntry;
        ArrayList<BarEntry> distanceEntries = new ArrayList();
        ArrayList distanceArray = new ArrayList();
        ArrayList<BarEntry> caloriesEntries = new ArrayList();
        ArrayList caloriesArray = new ArrayList();
        ArrayList<BarEntry> durationEntries = new ArrayList();
        ArrayList durationArray = new ArrayList();

        // Seven zero slots, so days without a total show a zero bar and set() below can write by
        // index.
        for(int iterator = 0; iterator < 7; ++iterator) {
            distanceArray.add(0.0);
            caloriesArray.add(0.0);
            durationArray.add(0.0);
        }

        // set replaces rather than adds. If two totals fall in one slot, the one nearer the start
        // of dailyTotals is written last and wins.
        for(int trackforDate = 0; trackforDate < trackforweek.size(); ++trackforDate) {
            if ((Integer) position.get(trackforDate) < 7) {
                WorkoutData periodStats = (WorkoutData)trackforweek.get(trackforDate);
                distanceArray.set((Integer)position.get(trackforDate), periodStats.distance);
                caloriesArray.set((Integer)position.get(trackforDate), periodStats.calories);
                // Converts milliseconds to minutes, so 5,400,000 ms becomes 90.0.
                durationArray.set((Integer)position.get(trackforDate), periodStats.timeMilisec / 60000.0);
            }
        }

        for(int iterator = 0; iterator < 7; ++iterator) {
            String val;
            // Distance goes through a string into Float.valueOf. For units other than "Metric" it
            // is scaled by 0.621371, so 10 km becomes 6.21371.
            if (this.units.equalsIgnoreCase("Metric")) {
                val = "" + distanceArray.get(iterator);
                barEntry = new BarEntry((float)iterator, Float.valueOf(val));
                distanceEntries.add(barEntry);
            } else {
                // Kilometres to miles
                val = "" + ((Double)distanceArray.get(iterator)).doubleValue() * 0.621371;
                barEntry = new BarEntry((float)iterator, Float.valueOf(val));
                distanceEntries.add(barEntry);
            }

            // Calories and minutes pass through a one-decimal "%.1f" format in Locale.US before
            // becoming bar heights.
            barEntry = new BarEntry((float)iterator, StringBuilderHelper.format(Locale.US, "%.1f", new Object[]{caloriesArray.get(iterator)}));
            caloriesEntries.add(barEntry);
            barEntry = new BarEntry((float)iterator, StringBuilderHelper.format(Locale.US, "%.1f", new Object[]{durationArray.get(iterator)}));
            durationEntries.add(barEntry);
        }

        BarDataSet barDataSet;
        // The distance set's label names miles only for "Imperial" and kilometres otherwise.
        if (this.units.equalsIgnoreCase("Imperial")) {
            barDataSet = new BarDataSet(distanceEntries, this.getResources().getString(R.string.Distance) + ": " + this.getResources().getString(R.string.mi));
        } else
            barDataSet = new BarDataSet(distanceEntries, this.getResources().getString(R.string.Distance) + ": " + this.getResources().getString(R.string.km));

        barDataSet.setValueTextSize(20.0F);
        barDataSet.setColor(this.getColor(R.color.statisticsBars));
        // All three sets share text size and colour. Keeping them in fields lets setupChart switch
        // charts without reading the database again.
        this.distanceDataSets = new ArrayList();
        this.distanceDataSets.add(barDataSet);
        barDataSet = new BarDataSet(caloriesEntries, this.getResources().getString(R.string.Calories) + ": " + this.getResources().getString(R.string.kcal));
        barDataSet.setValueTextSize(20.0F);
        barDataSet.setColor(this.getColor(R.color.statisticsBars));
        this.caloriesDataSets = new ArrayList();
        this.caloriesDataSets.add(barDataSet);
        barDataSet = new BarDataSet(durationEntries, this.getResources().getString(R.string.Time) + ": " + this.getResources().getString(R.string.min));
        barDataSet.setValueTextSize(20.0F);
        barDataSet.setColor(this.getColor(R.color.statisticsBars));
        this.durationDataSets = new ArrayList();
        this.durationDataSets.add(barDataSet);
        // Averages divide by a fixed 7 whatever the weekday, so 70 km by a Tuesday still averages
        // 10.0.
        this.totalCalories = (Double)caloriesArray.get(0) + (Double)caloriesArray.get(1) + (Double)caloriesArray.get(2) + (Double)caloriesArray.get(3) + (Double)caloriesArray.get(4) + (Double)caloriesArray.get(5) + (Double)caloriesArray.get(6);
        this.avgCalories = this.totalCalories / 7.0;
        this.totalDistance = (Double)distanceArray.get(0) + (Double)distanceArray.get(1) + (Double)distanceArray.get(2) + (Double)distanceArray.get(3) + (Double)distanceArray.get(4) + (Double)distanceArray.get(5) + (Double)distanceArray.get(6);
        this.avgDistance = this.totalDistance / 7.0;
        this.totalDuration = (Double)durationArray.get(0) + (Double)durationArray.get(1) + (Double)durationArray.get(2) + (Double)durationArray.get(3) + (Double)durationArray.get(4) + (Double)durationArray.get(5) + (Double)durationArray.get(6);
        this.avgDuration = this.totalDuration / 7.0;
        // Runs after the three set lists exist and before the imperial conversion below. The
        // chart's distance entries were already converted above.
        this.setupChart();
        if (this.units.equalsIgnoreCase("Imperial")) {
            // Totals were summed in kilometres, so both are converted here: 20 km becomes about
            // 12.43 mi.
            this.totalDistance = this.totalDistance * 0.621371;
            this.avgDistance = this.avgDistance * 0.621371;
            this.tvAvgSpeedTitle.setText(this.getResources().getString(R.string.SPEED_mi));
            this.tvDistanceTitle.setText(this.getResources().getString(R.string.DISTANCE_mi));
        }

        // String.format without a locale uses the default one, so the decimal separator follows
        // the device.
        this.tvDistance.setText(String.format("%.1f", this.totalDistance));
        this.tvCalories.setText(String.format("%.1f", this.totalCalories));
        this.tvDuration.setText("" + this.totalDuration);
        this.tvDuration.setText(DurationFormatter.formatDuration(this.totalDuration));
        this.tvAvgDistance.setText(String.format("%.1f", this.avgDistance));
        this.tvAvgCalories.setText(String.format("%.1f", this.avgCalories));
        // Checking both totals avoids dividing by zero. When either is zero, speed and pace both
        // show "0".
        if (this.totalDistance > 0.0 && this.totalDuration > 0.0) {
            // Distance per hour, with minutes divided by 60: 30 km over 90 min gives 30 / 1.5 =
            // 20.0.
            double speed = this.totalDistance / (this.totalDuration / 60.0);
            this.tvAvgSpeed.setText(String.format("%.1f", speed));
            // Pace = duration / distance, i.e. minutes per km or mile, e.g. 90 / 30 = 3.0.
            double pace = this.totalDuration / this.totalDistance;
            this.tvPace.setText(String.format("%.1f", pace));
        } else {
            this.tvAvgSpeed.setText("0");
            this.tvPace.setText("0");
        }

        this.tvAvgDuration.setText(DurationFormatter.formatDuration(this.avgDuration));
    }

    public final void setupChart() {
        // The title follows chartMode. For distance it names miles only when units is "Imperial".
        if (this.chartMode == 1) {
            this.tvGraphTitle.setText(this.getResources().getString(R.string.CALORIES) + ": " + this.getResources().getString(R.string.kcal));
        } else if (this.chartMode == 3) {
            this.tvGraphTitle.setText(this.getResources().getString(R.string.DURATION) + ": " + this.getResources().getString(R.string.min));
        } else if (this.chartMode == 2) {
            if (this.units.equalsIgnoreCase("Imperial"))
                this.tvGraphTitle.setText(this.getResources().getString(R.string.DISTANCE) + ": " + this.getResources().getString(R.string.mi));
            else
                this.tvGraphTitle.setText(this.getResources().getString(R.string.DISTANCE) + ": " + this.getResources().getString(R.string.km));
        }

        // Callers must keep chartMode at 1, 2 or 3, since barData is used below without a check.
        if (this.chartMode == 1)
            this.barData = new BarData(this.caloriesDataSets);
        else if (this.chartMode == 2)
            this.barData = new BarData(this.distanceDataSets);
        else if (this.chartMode == 3)
            this.barData = new BarData(this.durationDataSets);

        // Maps bar indexes 0 to 6 onto the Monday-first labels, matching the slot positions built
        // in onCreate.
        IndexAxisValueFormatter indexAxisValueFormatter = new IndexAxisValueFormatter(this.dow);
        this.barChart.getXAxis().setValueFormatter(indexAxisValueFormatter);
        this.barData.setValueTextSize(20.0F);
        this.barData.setBarWidth(0.4F);
        this.barChart.getAxisLeft().setAxisMinimum(0.0F);
        this.barChart.getLegend().setEnabled(false);
        // Scaling, touch, zoom and drag are all turned off, so the chart is a static display.
        this.barChart.setScaleEnabled(false);
        this.barChart.setTouchEnabled(false);
        this.barChart.setData(this.barData);
        this.barChart.setDrawBarShadow(false);
        this.barChart.setDrawValueAboveBar(true);
        this.barChart.getDescription().setEnabled(false);
        this.barChart.setClickable(false);
        // With only seven bars this limit stays above the entry count, so the library draws every
        // value label.
        this.barChart.setMaxVisibleValueCount(60);
        this.barChart.setPinchZoom(false);
        this.barChart.setDoubleTapToZoomEnabled(false);
        this.barChart.setDragEnabled(false);
        this.barChart.setDrawGridBackground(false);
        // Each call replays a 1.2-second animation on both axes, so switching modes re-animates
        // the chart.
        this.barChart.animateXY(1200, 1200);
        this.barChart.getAxisRight().setDrawLabels(false);
        this.barChart.invalidate();
    }
}
