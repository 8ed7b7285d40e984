/*
 * Builds a bar-chart statistics screen from the workout table, showing one of ten measures for
 * four kinds of period: the days of the current week, the days of a month, the months of a year,
 * or the years 2018 to 2028. The ten measures are calories, distance, time, workout count, average
 * and maximum speed, average and maximum pace, and elevation gain and loss. onCreate reads the
 * unit and week preferences, configures the chart once and attaches the spinner and button
 * listeners. onResume then runs four grouped SQL queries, one per period, and turns each result
 * into zero-filled value lists, BarDataSets and sum and average fields. refreshChart is the single
 * display step: it reads chartType and periodType, picks the matching prebuilt set list, totals
 * and axis labels, and redraws. All derived data lives in public fields shared by the loaders and
 * refreshChart, so every loader must have run before refreshChart reads them.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.BaseActivity;
import unnamed.BarValueFormatter;
import unnamed.WorkoutDatabase;
import unnamed.ColorHelper;
import unnamed.DurationFormatter;
import unnamed.HeaderClickListener;
import unnamed.LabelHelper;
import unnamed.PeriodButtonListener2;
import unnamed.WorkoutData;
import unnamed.QueryHelper;
import unnamed.SpinnerSelectionListener;
import unnamed.StatTypeAdapter;
import unnamed.StatisticsBarRenderer;
import unnamed.WindowInsetsHelper;

/**
 * All periods' chart data is held in fields at the same time. refreshChart only reads these
 * prebuilt sets and does not touch the database, so changing chartType or periodType and calling
 * refreshChart costs no query.
 */
public class AdvancedGraphs extends BaseActivity {


    //-------------CHART
    public BarChart chart;
    /**
     * Holds the BarData last built by refreshChart. Because it is a field, a chartType or
     * periodType that no branch matches leaves the previous data in place. While it is still null,
     * refreshChart clears the chart instead of drawing.
     */
    public BarData barData;

    /**
     * Formats the time and pace figures for the total and average views. It is created once in
     * onCreate and used only by refreshChart.
     */
    public DurationFormatter durationFormatter;

    //-------CHECK IMPERIAL

    public String unitSystem = "Metric";

    //------------TEXT VIEWS-----------------------------------
    public TextView titleView, avgValueView, totalValueView;

    //------------SPINNERS-----------------------------------
    public Spinner yearSpinner, monthSpinner, dataTypeSpinner;

    //----------------------------------------------------------------------------------------------------
    public ArrayList<String> monthLabels, yearLabels, weekdayLabels, dayLabels;
    //-------------------------------------------------------------------------------------------------------------------------------------------
    public ArrayList<IBarDataSet> weekDistanceSets, weekCalorieSets, weekTimeSets, weekWorkoutSets, weekAvgSpeedSets, weekMaxSpeedSets, weekAvgPaceSets, weekMaxPaceSets, weekElevGainSets, weekElevLossSets;
    /**
     * Each period has ten set lists, one per measure. The week lists serve periodType 1, the day
     * lists periodType 2, the month lists periodType 3 and the year lists periodType 4.
     * refreshChart wraps the chosen list in a new BarData.
     */
    public ArrayList<IBarDataSet> dayDistanceSets, dayCalorieSets, dayTimeSets, dayWorkoutSets, dayAvgSpeedSets, dayMaxSpeedSets, dayAvgPaceSets, dayMaxPaceSets, dayElevGainSets, dayElevLossSets;
    /**
     * The month lists use x indices 0 to 11, index 0 being January. loadMonthView rebuilds them on
     * every onResume.
     */
    public ArrayList<IBarDataSet> monthDistanceSets, monthCalorieSets, monthTimeSets, monthWorkoutSets, monthAvgSpeedSets, monthMaxSpeedSets, monthAvgPaceSets, monthMaxPaceSets, monthElevGainSets, monthElevLossSets;
    /**
     * The year lists use x indices 0 to 10, index i standing for year 2018 + i, the same order as
     * yearLabels.
     */
    public ArrayList<IBarDataSet> yearDistanceSets, yearCalorieSets, yearTimeSets, yearWorkoutSets, yearAvgSpeedSets, yearMaxSpeedSets, yearAvgPaceSets, yearMaxPaceSets, yearElevGainSets, yearElevLossSets;
    //----------------------------------------------------------------------------------------------------------
    public boolean isMondayFirstDay = true;
    /**
     * When true, month, day and week averages divide by the number of buckets that have workouts
     * instead of by 12, the month length, or 7. The year averages ignore this flag. Example: 60 km
     * over three active days of a 30-day month averages 20 km with the flag and 2 km without it.
     */
    public boolean isStatWithWorkouts = false;
    /**
     * Year totals, filled in onResume. In the imperial case they are built through
     * LabelHelper.accumulate with the same conversion factor used for the bars. Speed and pace
     * sums add up per-year values and only feed the averages; refreshChart shows no total for
     * those measures.
     */
    public double yearDistanceSum, yearAvgSpeedSum, yearMaxSpeedSum, yearPaceSum, yearMaxPaceSum, yearGainSum, yearLossSum, yearCalorieSum, yearTimeSum, yearWorkoutSum;
    /**
     * Each year average is its sum divided by one less than the number of grouped years, with a
     * floor of 1. Three years with data give a divisor of 2; zero or one year gives a divisor of
     * 1.
     */
    public double yearDistanceAvg, yearAvgSpeedAvg, yearMaxSpeedAvg, yearPaceAvg, yearMaxPaceAvg, yearGainAvg, yearLossAvg, yearCalorieAvg, yearTimeAvg, yearWorkoutAvg;
    /**
     * Totals over the twelve month slots of currentYear, reset and rebuilt by loadMonthView.
     */
    public double monthDistanceSum, monthAvgSpeedSum, monthMaxSpeedSum, monthAvgPaceSum, monthMaxPaceSum, monthElevGainSum, monthElevLossSum, monthCalorieSum, monthTimeSum, monthWorkoutSum;
    /**
     * These month averages divide by 12, or by the number of months that have rows when
     * isStatWithWorkouts is set.
     */
    public double monthDistanceAvg, monthAvgSpeedAvg, monthMaxSpeedAvg, monthAvgPaceAvg, monthMaxPaceAvg, monthElevGainAvg, monthElevLossAvg, monthCalorieAvg, monthTimeAvg, monthWorkoutAvg;
    /**
     * Totals over the 31 day slots of currentMonth in currentYear, reset and rebuilt by
     * loadDayView.
     */
    public double dayDistanceSum, dayAvgSpeedSum, dayMaxSpeedSum, dayPaceSum, dayMaxPaceSum, dayElevGainSum, dayElevLossSum, dayCalorieSum, dayTimeSum, dayWorkoutSum;
    /**
     * These day averages divide by the length of currentMonth (28 to 31) or by the number of days
     * with rows. dayGainAvg and dayLossAvg are the averages of dayElevGainSum and dayElevLossSum.
     */
    public double dayDistanceAvg, dayAvgSpeedAvg, dayMaxSpeedAvg, dayPaceAvg, dayMaxPaceAvg, dayGainAvg, dayLossAvg, dayCalorieAvg, dayTimeAvg, dayWorkoutAvg;

    /**
     * Totals over the seven weekday slots of the calendar week containing today, reset and rebuilt
     * by loadWeekView.
     */
    public double weekDistanceSum, weekAvgSpeedSum, weekMaxSpeedSum, weekPaceSum, weekMaxPaceSum, weekElevGainSum, weekElevLossSum, weekCalorieSum, weekTimeSum, weekWorkoutSum;
    /**
     * These week averages divide by 7, or by the number of days placed in this week when
     * isStatWithWorkouts is set.
     */
    public double weekDistanceAvg, weekAvgSpeedAvg, weekMaxSpeedAvg, weekPaceAvg, weekMaxPaceAvg, weekElevGainAvg, weekElevLossAvg, weekCalorieAvg, weekTimeAvg, weekWorkoutAvg;

    //------------------------------------------------------
    public ImageView weekTabIcon, monthTabIcon, yearTabIcon, allTabIcon;
    /**
     * The year queried by loadMonthView and loadDayView. onCreate sets it from the device clock
     * before onResume runs the loaders.
     */
    public int currentYear;
    /**
     * Month number from 1 to 12, matching the MONTH column. loadDayView uses it both in its query
     * and to work out the month length.
     */
    public int currentMonth;

    //---------------------------------------------------------------------------
    public byte chartType = 2;   // distance    1-cal, 2- dis,3-sec,4-workout, 5-avg speed, 6 max speed, 7 avg pace, 8 max pace, 9 elev gain, 10 elev loss
    /**
     * Chooses the x buckets in refreshChart: 1 means days of the current week, 2 days of
     * currentMonth, 3 months of currentYear, and 4 years. It also decides which date spinners are
     * shown.
     */
    public byte periodType = 1;   // week
    public boolean isDataReady = false;
    public boolean isPeriodReady = false;

    /**
     * The data-type spinner position to restore when a locked chart type is picked.
     * onChartTypeSelected stores the index it receives after a permitted switch.
     */
    public int lastDataTypeIndex = 0;
    public int lastPeriodIndex = 0;


    /**
     * Reads preferences, finds views, configures the chart once and attaches listeners. It builds
     * no chart data; onResume does that after it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById below looks up views inside it.
        setContentView(R.layout.activity_advanced_graphs);

        // Passes the root layout to WindowInsetsHelper.applyInsets, then calls
        // WindowInsetsHelper.setupWindow for this activity.
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.relLayAdvFirst));
        WindowInsetsHelper.setupWindow(this);

        //CHECK UNIT SYSTEM AND FIRST DAY OF WEEK ---------------------------
        final SharedPreferences appPrefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        // Defaults to "Metric" when the key is missing. The loaders and refreshChart compare this
        // value ignoring case.
        unitSystem = appPrefs.getString("units", "Metric"); // read units data
        // Controls both the order of the weekday labels and how loadWeekView maps today and each
        // workout day to a bar slot.
        isMondayFirstDay = appPrefs.getBoolean("isMondayFirstDay", true);
        // When set, the month, day and week averages divide by active buckets. This is the only
        // place the flag is read from preferences.
        isStatWithWorkouts = appPrefs.getBoolean("isStatWithWorkouts", false);

        //--------------------GRAPH SELECTION BUTTONS--------------------------------------------------------------------------
        Button btnDay = (Button) findViewById(R.id.btnWeek);
        Button btnMonth = (Button) findViewById(R.id.btnMonth);
        Button btnYear = (Button) findViewById(R.id.btnYear);
        Button btnAll = (Button) findViewById(R.id.btnAll);
        ImageView ivClose = (ImageView) findViewById(R.id.ivBack);
        ImageView ivSave = (ImageView) findViewById(R.id.ivShare);
        weekTabIcon = findViewById(R.id.ivWeek);
        monthTabIcon = findViewById(R.id.ivMonth);
        yearTabIcon = findViewById(R.id.ivYear);
        allTabIcon = findViewById(R.id.ivAll);
        chart = findViewById(R.id.chart);
        titleView = findViewById(R.id.tvAdvGraphTitle);
        avgValueView = findViewById(R.id.tvAvg);
        totalValueView = findViewById(R.id.tvTotal);
        // One formatter instance serves every later refreshChart call.
        durationFormatter = new DurationFormatter();


        //----------------------CHART SETUP--------------------------------------------------------------
        chart.setRenderer(new StatisticsBarRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));

        // The X axis sits at the bottom with no grid or axis line. Granularity 1 keeps labels on
        // whole indices, so IndexAxisValueFormatter can map each bar index to its entry in the
        // current label list.
        XAxis xl = chart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTextSize(12f);
        xl.setTextColor(getColor(R.color.textColor));
        xl.setDrawGridLines(false);
        xl.setDrawAxisLine(false);
        xl.setGranularity(1f);
        xl.setGranularityEnabled(true);
        xl.setLabelCount(50, false);
        xl.setCenterAxisLabels(false);
        xl.setYOffset(8f);


        //----------------Y AXIS-----------------------------------------
        YAxis yl = chart.getAxisLeft();
        // The left axis is kept only for its dashed grid lines: labels and the axis line are
        // hidden. The minimum is pinned to 0, so bars start at the baseline even when every value
        // is 0.
        yl.setEnabled(true);
        yl.setAxisMinimum(0f);
        yl.setDrawLabels(false);
        yl.setDrawAxisLine(false);
        yl.setDrawGridLines(true);
        yl.setGridColor(getColor(R.color.chartGridLine));
        yl.setGridLineWidth(0.7f);
        yl.setLabelCount(4, false);
        // Dashes are 8 long with a 6 gap and phase 0.
        yl.enableGridDashedLine(8f, 6f, 0);
        // The right axis is disabled, so only the left axis draws the grid.
        chart.getAxisRight().setEnabled(false);
        //-----------------CHART DESCRIPTION, LEGEND, TOUCH, EXTRA OFFSETS--------------------------------------------------------
        chart.getLegend().setEnabled(false);   // Hide the legend
        chart.getDescription().setEnabled(false);   // Hide the description
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDrawGridBackground(false);
        // Touch, zoom, drag and highlight are all turned off, so the chart is a static picture and
        // no highlight state needs handling.
        chart.setTouchEnabled(false);
        chart.setScaleEnabled(false);  // no zoom
        chart.setPinchZoom(false); // no zoom
        chart.setDoubleTapToZoomEnabled(false); // no zoom
        chart.setDragEnabled(false);
        chart.setClickable(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        // Value labels are drawn above the bars. The limit of 50 is above the 31 bars of the day
        // view, so that view still shows its value labels.
        chart.setMaxVisibleValueCount(50);

        chart.setExtraOffsets(8f, 16f, 8f, 6f);
        // An empty no-data text means chart.clear() in refreshChart leaves a blank area instead of
        // the library's default message.
        chart.setNoDataText("");

        //-----------------GET CURRENT DATA FOR DATA SPINNERS--------------------------------------------
        Calendar cal = Calendar.getInstance(Locale.GERMANY);
        currentYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12 as stored in the MONTH
        // column; January reads 0 and becomes 1.
        currentMonth = cal.get(Calendar.MONTH) + 1;
        if (currentMonth == 13) {
            currentMonth = 1;
        }

        //-----------STAT TYPE SPINNER---------------------------------
        dataTypeSpinner = (Spinner) findViewById(R.id.spDataType);
        // Spinner positions follow the item order of R.array.statDataType, and StatTypeAdapter
        // renders those items.
        String[] items = getResources().getStringArray(R.array.statDataType);
        StatTypeAdapter adapterType = new StatTypeAdapter(this, items);
        dataTypeSpinner.setAdapter(adapterType);
        // Each spinner gets its own SpinnerSelectionListener, built with a distinct byte: 0 for
        // this data-type spinner, 1 for the year spinner and 2 for the month spinner.
        dataTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, (byte) 0));

        //----------------YEAR SPINNER--------------------------------------
        yearSpinner = (Spinner) findViewById(R.id.spYear);
        // Year choices come from R.array.statSpYear. The switch below selects position currentYear
        // - 2018, the same indexing yearLabels uses.
        ArrayAdapter<CharSequence> adapterYear =
                ArrayAdapter.createFromResource(this,
                        R.array.statSpYear,
                        android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        adapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        yearSpinner.setAdapter(adapterYear);
        yearSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, (byte) 1));

        //-----------MONTH SPINNER---------------------------
        monthSpinner = (Spinner) findViewById(R.id.spMonth);
        // Month choices come from R.array.statSpMonth. The switch below selects position
        // currentMonth - 1.
        ArrayAdapter<CharSequence> adapterMonth =
                ArrayAdapter.createFromResource(this,
                        R.array.statSpMonth,
                        android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        adapterMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        monthSpinner.setAdapter(adapterMonth);
        monthSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, (byte) 2));

        // Selects position currentMonth - 1; October (10), for example, selects position 9.
        switch (currentMonth) {
            case 1:
                monthSpinner.setSelection(0);
                break;
            case 2:
                monthSpinner.setSelection(1);
                break;
            case 3:
                monthSpinner.setSelection(2);
                break;
            case 4:
                monthSpinner.setSelection(3);
                break;
            case 5:
                monthSpinner.setSelection(4);
                break;
            case 6:
                monthSpinner.setSelection(5);
                break;
            case 7:
                monthSpinner.setSelection(6);
                break;
            case 8:
                monthSpinner.setSelection(7);
                break;
            case 9:
                monthSpinner.setSelection(8);
                break;
            case 10:
                monthSpinner.setSelection(9);
                break;
            case 11:
                monthSpinner.setSelection(10);
                break;
            case 12:
                monthSpinner.setSelection(11);
                break;
        }

        // Selects position currentYear - 2018 for 2018 through 2028; 2024, for example, selects 6.
        // A year outside that range leaves the adapter's default position.
        switch (currentYear) {
            case 2018:
                yearSpinner.setSelection(0);
                break;
            case 2019:
                yearSpinner.setSelection(1);
                break;
            case 2020:
                yearSpinner.setSelection(2);
                break;
            case 2021:
                yearSpinner.setSelection(3);
                break;
            case 2022:
                yearSpinner.setSelection(4);
                break;
            case 2023:
                yearSpinner.setSelection(5);
                break;
            case 2024:
                yearSpinner.setSelection(6);
                break;
            case 2025:
                yearSpinner.setSelection(7);
                break;
            case 2026:
                yearSpinner.setSelection(8);
                break;
            case 2027:
                yearSpinner.setSelection(9);
                break;
            case 2028:
                yearSpinner.setSelection(10);
                break;
        }


        //----------BUTTON LISTENERS--------------------------------
        ivClose.setOnClickListener(new HeaderClickListener(this, (byte) 0));

        // The back and share icons share the HeaderClickListener class and are told apart by a
        // byte: 0 for the back icon, 1 for the share icon.
        ivSave.setOnClickListener(new HeaderClickListener(this, (byte) 1));


        //----GRAPH SELECTION BUTTONS LISTENERS----------------------------
        PeriodButtonListener2 periodButtonListener;

        // Each period button gets its own listener, which holds references to all four buttons
        // plus its own index: 0 for btnDay, 1 for btnMonth, 2 for btnYear, 3 for btnAll. btnDay is
        // the view found as R.id.btnWeek.
        periodButtonListener = new PeriodButtonListener2(this, btnDay, btnMonth, btnYear, btnAll, (byte) 0);
        btnDay.setOnClickListener(periodButtonListener);

        periodButtonListener = new PeriodButtonListener2(this, btnDay, btnMonth, btnYear, btnAll, (byte) 1);
        btnMonth.setOnClickListener(periodButtonListener);

        periodButtonListener = new PeriodButtonListener2(this, btnDay, btnMonth, btnYear, btnAll, (byte) 2);
        btnYear.setOnClickListener(periodButtonListener);

        periodButtonListener = new PeriodButtonListener2(this, btnDay, btnMonth, btnYear, btnAll, (byte) 3);
        btnAll.setOnClickListener(periodButtonListener);


    }

    /**
     * Rebuilds every period's data from the database on each resume: first the year buckets here,
     * then month, day and week through the loaders. refreshChart runs last because it reads the
     * set lists, sums and label lists the loaders fill; called earlier, it would hand null lists
     * to BarData.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Eleven fixed labels, where index i names year 2018 + i. The zero-fill and entry loops
        // below size the year lists from this list, so adding a label here also adds a bar.
        yearLabels = new ArrayList<>();
        yearLabels.add("2018");
        yearLabels.add("2019");
        yearLabels.add("2020");
        yearLabels.add("2021");
        yearLabels.add("2022");
        yearLabels.add("2023");
        yearLabels.add("2024");
        yearLabels.add("2025");
        yearLabels.add("2026");
        yearLabels.add("2027");
        yearLabels.add("2028");
        //------------------REFRESH YEAR DATA-------------------------

        //----------------------------------------------Check number of records---------------------------------------------------
        WorkoutDatabase obDBx = new WorkoutDatabase(this);
        obDBx.db = obDBx.getReadableDatabase();

        // Returns one row per year from 2018 on, skipping rows whose ID is 2 or less. Columns 0 to
        // 6 are summed distance, calories, time in milliseconds, the maximum of MAX_SPEED, summed
        // elevation loss, summed elevation gain and the row count; column 7 is the year.
        String query = "SELECT SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), MAX(MAX_SPEED), SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*), YEAR FROM main_table WHERE YEAR >= 2018 AND ID > 2 GROUP BY YEAR";

        ArrayList<WorkoutData> statDataArray = new ArrayList<>();
        // On an empty result moveToFirst returns false, the do-while does not run and
        // statDataArray stays empty, so every year bar stays 0.
        Cursor c = obDBx.db.rawQuery(query, null);

        if (c.moveToFirst())
            do {
                // Only the aggregate columns are copied. The per-workout fields that a grouped row
                // lacks are set to 0 or empty strings.
                WorkoutData tempStats = new WorkoutData();
                tempStats.id = 0;
                // Column indices follow the SELECT list: 4 is ELEVATION_LOST and 5 is
                // ELEVATION_GAIN, in that order. Swapping either side would swap gain and loss,
                // and count and year come from columns 6 and 7.
                tempStats.distance = c.getDouble(0);
                tempStats.calories = c.getDouble(1);
                tempStats.timeMilisec = c.getDouble(2);
                tempStats.maxSpeed = c.getDouble(3);
                tempStats.elevationLost = c.getDouble(4);
                tempStats.elevationGain = c.getDouble(5);
                tempStats.minElevation = 0.0;
                tempStats.maxElevation = 0.0;
                tempStats.startTime = "";
                tempStats.stopTime = "";
                tempStats.year = c.getInt(7);
                tempStats.month = 0;
                tempStats.day = 0;
                tempStats.count = c.getInt(6);
                tempStats.latlonArray = "";
                tempStats.speedArray = "";
                tempStats.elevationArray = "";
                tempStats.distanceArray = "";
                tempStats.heartRateArray = "";
                statDataArray.add(tempStats);
            } while (c.moveToNext());

        // Cursor and database are closed before the chart lists are built. Only the copied
        // WorkoutData values are used after this point.
        c.close();
        obDBx.db.close();
        obDBx.close();

        // Each measure has a pair of lists: the Value list holds raw numbers by year slot, and the
        // Entry list the BarEntry objects built from them for the chart.
        final ArrayList<BarEntry> yearDistanceEntry = new ArrayList<>();
        final ArrayList<Double> yearDistanceValue = new ArrayList<>();
        final ArrayList<BarEntry> yearCalorieEntry = new ArrayList<>();
        final ArrayList<Double> yearCalorieValue = new ArrayList<>();
        final ArrayList<BarEntry> yearTimeEntry = new ArrayList<>();
        final ArrayList<Double> yearTimeValue = new ArrayList<>();
        final ArrayList<BarEntry> yearWorkoutEntry = new ArrayList<>();
        final ArrayList<Integer> yearWorkoutValue = new ArrayList<>();
        final ArrayList<BarEntry> yearAvgSpeedEntry = new ArrayList<>();
        final ArrayList<Double> yearAvgSpeedValue = new ArrayList<>();
        final ArrayList<BarEntry> yearMaxSpeedEntry = new ArrayList<>();
        final ArrayList<Double> yearMaxSpeedValue = new ArrayList<>();
        final ArrayList<BarEntry> yearAvgPaceEntry = new ArrayList<>();
        final ArrayList<Double> yearAvgPaceValue = new ArrayList<>();
        final ArrayList<BarEntry> yearMaxPaceEntry = new ArrayList<>();
        final ArrayList<Double> yearMaxPaceValue = new ArrayList<>();
        final ArrayList<BarEntry> yearElevGainEntry = new ArrayList<>();
        final ArrayList<Double> yearElevGainValue = new ArrayList<>();
        final ArrayList<BarEntry> yearElevLossEntry = new ArrayList<>();
        final ArrayList<Double> yearElevLossValue = new ArrayList<>();

        //------------- SET ZEROS-----------------------
        for (int i = 0; i < yearLabels.size(); i++) {
            // One zero slot per label and measure is added first. Years with no rows then still
            // get a 0 bar, and the set() calls below can address any slot up to the label count.
            yearDistanceValue.add(0.0);
            yearCalorieValue.add(0.0);
            yearTimeValue.add(0.0);
            yearWorkoutValue.add(0);
            yearAvgSpeedValue.add(0.0);
            yearMaxSpeedValue.add(0.0);
            yearAvgPaceValue.add(0.0);
            yearMaxPaceValue.add(0.0);
            yearElevGainValue.add(0.0);
            yearElevLossValue.add(0.0);
        }
        //-------------FILL VALUES FROM STATS TABLE-------------------------
        double tempTime;
        // Counts the grouped rows, that is, the years that have workouts.
        double Divider = 0;
        for (int i = 0; i < statDataArray.size(); i++) {
            Divider = Divider + 1;
            tempTime = statDataArray.get(i).timeMilisec;
            // Milliseconds are converted to minutes: 5,400,000 ms becomes 90 minutes. Every time
            // value below is in minutes.
            tempTime = tempTime / 60000;
            // The slot index is year - 2018, so a 2021 row lands in slot 3, under the label
            // "2021".
            yearDistanceValue.set(statDataArray.get(i).year - 2018, statDataArray.get(i).distance);
            yearCalorieValue.set(statDataArray.get(i).year - 2018, statDataArray.get(i).calories);
            yearTimeValue.set(statDataArray.get(i).year - 2018, tempTime);
            yearWorkoutValue.set(statDataArray.get(i).year - 2018, statDataArray.get(i).count);
            yearMaxSpeedValue.set(statDataArray.get(i).year - 2018, statDataArray.get(i).maxSpeed);
            // Average speed is distance per hour of time, and pace is minutes per distance unit.
            // For 30 distance in 90 minutes: 30 / 1.5 = 20 per hour and 90 / 30 = 3 minutes per
            // unit. Both stay 0 when time or distance is 0, so neither division runs with a zero
            // divisor.
            if (tempTime > 0 && statDataArray.get(i).distance > 0) {
                yearAvgSpeedValue.set(statDataArray.get(i).year - 2018, statDataArray.get(i).distance / (tempTime / 60));
                yearAvgPaceValue.set(statDataArray.get(i).year - 2018, tempTime / statDataArray.get(i).distance);
            } else {
                yearAvgSpeedValue.set(statDataArray.get(i).year - 2018, 0.0);
                yearAvgPaceValue.set(statDataArray.get(i).year - 2018, 0.0);
            }
            // Best pace is derived from top speed in minutes per unit: 60 / 40 = 1.5. A zero top
            // speed gives 0 instead of a division.
            if (statDataArray.get(i).maxSpeed > 0)
                yearMaxPaceValue.set(statDataArray.get(i).year - 2018, 60 / statDataArray.get(i).maxSpeed);
            else
                yearMaxPaceValue.set(statDataArray.get(i).year - 2018, 0.0);
            yearElevGainValue.set(statDataArray.get(i).year - 2018, statDataArray.get(i).elevationGain);
            yearElevLossValue.set(statDataArray.get(i).year - 2018, statDataArray.get(i).elevationLost);
        }
        // The averages below divide by Divider - 1. With zero or one grouped years Divider is
        // raised to 2, so that divisor becomes 1.
        if (Divider - 1 < 1) {
            Divider = 2;
        }
        double xBarPos;
        // The sums are reset because the fields keep their values across onResume calls and the
        // loop below only adds to them.
        yearDistanceSum = 0;
        yearAvgSpeedSum = 0;
        yearMaxSpeedSum = 0;
        yearPaceSum = 0;
        yearMaxPaceSum = 0;
        yearGainSum = 0;
        yearLossSum = 0;
        yearCalorieSum = 0;
        yearTimeSum = 0;
        yearWorkoutSum = 0;

        // Builds the bars in label order with x equal to the slot index, so bar i sits under
        // yearLabels.get(i).
        for (int i = 0; i < yearLabels.size(); i++) {
            xBarPos = i;
            // Metric keeps the raw values. The else branch multiplies distance and speed by
            // 0.621371 (kilometres to miles), divides pace by it, and multiplies elevation by
            // 3.28084 (metres to feet). For example, 20 km/h becomes about 12.4 mph and a pace of
            // 3 min/km about 4.8 min/mi.
            if (unitSystem.equalsIgnoreCase("Metric")) {
                // Distance becomes a float through its string form and skips
                // LabelHelper.formatValue. The other measures pass through formatValue.
                yearDistanceEntry.add(new BarEntry((float) xBarPos, Float.valueOf(yearDistanceValue.get(i) + "")));
                // The other measures go through LabelHelper.formatValue with Locale.US and a
                // "%.1f" pattern, and its result is the bar height.
                yearAvgSpeedEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{yearAvgSpeedValue.get(i)})));
                yearMaxSpeedEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{yearMaxSpeedValue.get(i)})));
                yearAvgPaceEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{yearAvgPaceValue.get(i)})));
                yearMaxPaceEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{yearMaxPaceValue.get(i)})));
                yearElevGainEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{yearElevGainValue.get(i)})));
                yearElevLossEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{yearElevLossValue.get(i)})));
                yearDistanceSum = yearDistanceSum + yearDistanceValue.get(i);
                yearAvgSpeedSum = yearAvgSpeedSum + yearAvgSpeedValue.get(i);
                yearMaxSpeedSum = yearMaxSpeedSum + yearMaxSpeedValue.get(i);
                yearPaceSum = yearPaceSum + yearAvgPaceValue.get(i);
                yearMaxPaceSum = yearMaxPaceSum + yearMaxPaceValue.get(i);
                yearGainSum = yearGainSum + yearElevGainValue.get(i);
                yearLossSum = yearLossSum + yearElevLossValue.get(i);
            } else {
                yearDistanceEntry.add(new BarEntry((float) xBarPos, Float.valueOf(yearDistanceValue.get(i) * 0.621371 + "")));
                yearAvgSpeedEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{yearAvgSpeedValue.get(i) * 0.621371})));
                yearMaxSpeedEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{yearMaxSpeedValue.get(i) * 0.621371})));
                yearAvgPaceEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{yearAvgPaceValue.get(i) / 0.621371})));
                yearMaxPaceEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{yearMaxPaceValue.get(i) / 0.621371})));
                yearElevGainEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{yearElevGainValue.get(i) * 3.28084})));
                yearElevLossEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{yearElevLossValue.get(i) * 3.28084})));
                // The imperial sums call LabelHelper.accumulate with the raw value, a conversion
                // factor and the running sum, and store its result as the new sum.
                yearDistanceSum = LabelHelper.accumulate(yearDistanceValue.get(i), 0.621371, yearDistanceSum);
                yearAvgSpeedSum = LabelHelper.accumulate(yearAvgSpeedValue.get(i), 0.621371, yearAvgSpeedSum);
                yearMaxSpeedSum = LabelHelper.accumulate(yearMaxSpeedValue.get(i), 0.621371, yearMaxSpeedSum);
                yearPaceSum = LabelHelper.accumulate(yearAvgPaceValue.get(i), 0.621371, yearPaceSum);
                yearMaxPaceSum = LabelHelper.accumulate(yearMaxPaceValue.get(i), 0.621371, yearMaxPaceSum);
                yearGainSum = LabelHelper.accumulate(yearElevGainValue.get(i), 3.28084, yearGainSum);
                yearLossSum = LabelHelper.accumulate(yearElevLossValue.get(i), 3.28084, yearLossSum);
            }
            // Calories, time and workout counts get no unit conversion, so they are built after
            // the unit branch for both systems.
            yearCalorieEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{yearCalorieValue.get(i)})));
            yearTimeEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{yearTimeValue.get(i)})));
            // The integer workout count goes straight into the BarEntry without any formatting.
            yearWorkoutEntry.add(new BarEntry((float) xBarPos, yearWorkoutValue.get(i)));
            yearCalorieSum = yearCalorieSum + yearCalorieValue.get(i);
            yearTimeSum = yearTimeSum + yearTimeValue.get(i);
            yearWorkoutSum = yearWorkoutSum + yearWorkoutValue.get(i);
        }

        // The averages are computed only after the loop has finished every sum. The time average
        // stays in minutes, like the time sum.
        yearDistanceAvg = yearDistanceSum / (Divider - 1);
        yearAvgSpeedAvg = yearAvgSpeedSum / (Divider - 1);
        yearMaxSpeedAvg = yearMaxSpeedSum / (Divider - 1);
        yearPaceAvg = yearPaceSum / (Divider - 1);
        yearMaxPaceAvg = yearMaxPaceSum / (Divider - 1);
        yearGainAvg = yearGainSum / (Divider - 1);
        yearLossAvg = yearLossSum / (Divider - 1);
        yearCalorieAvg = yearCalorieSum / (Divider - 1);
        yearTimeAvg = yearTimeSum / (Divider - 1);
        yearWorkoutAvg = yearWorkoutSum / (Divider - 1);

        // Highlight index: the current year's slot, or -1 when the device year falls outside the
        // 2018 to 2028 slots, which createDataSet treats as "draw all bars at full colour". In
        // 2025 it is 7.
        int entryCountYear = yearDistanceEntry.size();
        int yIndexYear = Calendar.getInstance().get(Calendar.YEAR) - 2018;
        if (yIndexYear < 0 || yIndexYear >= entryCountYear) yIndexYear = -1;
        BarDataSet yearDistanceSet, yearAvgSpeedSet, yearMaxSpeeSet, yearAvgPaceSet, yearMaxPaceSet, yearElevGainSet, yearElevLossSet;
        // The unit branch changes only the set labels, since the bar values were already converted
        // above. Pace labels take two calls: buildLabel with the min unit and a builder, then
        // appendUnit with that builder, "/" and the distance unit.
        if (unitSystem.equalsIgnoreCase("Imperial")) {
            yearDistanceSet = createDataSet(yearDistanceEntry, LabelHelper.buildLabel(this, R.string.Distance, new StringBuilder(), ": ", R.string.mi), true, 14f, yIndexYear);
            yearAvgSpeedSet = createDataSet(yearAvgSpeedEntry, LabelHelper.buildLabel(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.mph), true, 14f, yIndexYear);
            yearMaxSpeeSet = createDataSet(yearMaxSpeedEntry, LabelHelper.buildLabel(this, R.string.max_speed, new StringBuilder(), ": ", R.string.mph), true, 14f, yIndexYear);
            StringBuilder avgPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.Avg_pace, avgPaceLabel, ": ", R.string.min);
            yearAvgPaceSet = createDataSet(yearAvgPaceEntry, LabelHelper.appendUnit(avgPaceLabel, "/", this, R.string.mi), true, 14f, yIndexYear);
            StringBuilder maxPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.max_pace, maxPaceLabel, ": ", R.string.min);
            yearMaxPaceSet = createDataSet(yearMaxPaceEntry, LabelHelper.appendUnit(maxPaceLabel, "/", this, R.string.mi), true, 14f, yIndexYear);
            yearElevGainSet = createDataSet(yearElevGainEntry, LabelHelper.buildLabel(this, R.string.elevGain, new StringBuilder(), ": ", R.string.feet), true, 14f, yIndexYear);
            yearElevLossSet = createDataSet(yearElevLossEntry, LabelHelper.buildLabel(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.feet), true, 14f, yIndexYear);
        } else {
            yearDistanceSet = createDataSet(yearDistanceEntry, LabelHelper.buildLabel(this, R.string.Distance, new StringBuilder(), ": ", R.string.km), true, 14f, yIndexYear);
            yearAvgSpeedSet = createDataSet(yearAvgSpeedEntry, LabelHelper.buildLabel(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.kph), true, 14f, yIndexYear);
            yearMaxSpeeSet = createDataSet(yearMaxSpeedEntry, LabelHelper.buildLabel(this, R.string.max_speed, new StringBuilder(), ": ", R.string.kph), true, 14f, yIndexYear);
            StringBuilder avgPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.Avg_pace, avgPaceLabel, ": ", R.string.min);
            yearAvgPaceSet = createDataSet(yearAvgPaceEntry, LabelHelper.appendUnit(avgPaceLabel, "/", this, R.string.km), true, 14f, yIndexYear);
            StringBuilder maxPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.max_pace, maxPaceLabel, ": ", R.string.min);
            yearMaxPaceSet = createDataSet(yearMaxPaceEntry, LabelHelper.appendUnit(maxPaceLabel, "/", this, R.string.km), true, 14f, yIndexYear);
            yearElevGainSet = createDataSet(yearElevGainEntry, LabelHelper.buildLabel(this, R.string.elevGain, new StringBuilder(), ": ", R.string.m), true, 14f, yIndexYear);
            yearElevLossSet = createDataSet(yearElevLossEntry, LabelHelper.buildLabel(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.m), true, 14f, yIndexYear);
        }
        // The distance, calorie and time lists each receive their single set here.
        yearDistanceSets = new ArrayList<>();
        yearDistanceSets.add(yearDistanceSet);

        // Calories and workouts pass addUnit false to createDataSet; every other measure passes
        // true.
        BarDataSet yearCalorieSet = createDataSet(yearCalorieEntry, LabelHelper.buildLabel(this, R.string.Calories, new StringBuilder(), ": ", R.string.kcal), false, 14f, yIndexYear);
        yearCalorieSets = new ArrayList<>();
        yearCalorieSets.add(yearCalorieSet);

        BarDataSet yearTimeSet = createDataSet(yearTimeEntry, LabelHelper.buildLabel(this, R.string.Time, new StringBuilder(), ": ", R.string.min), true, 14f, yIndexYear);
        yearTimeSets = new ArrayList<>();
        yearTimeSets.add(yearTimeSet);

        // one data set per chart type
        BarDataSet yearWorkoutSet = createDataSet(yearWorkoutEntry, getResources().getString(R.string.workouts), false, 14f, yIndexYear);
        // Each addSet call is handed one list together with the set of the same measure:
        // yearWorkoutSets with yearWorkoutSet, yearAvgSpeedSets with yearAvgSpeedSet, and so on.
        // Its return value becomes the next measure's list, and the last list gets its set through
        // a plain add, so reordering these lines would pair sets with the wrong lists.
        yearWorkoutSets = new ArrayList<>();
        yearAvgSpeedSets = LabelHelper.addSet(yearWorkoutSets, yearWorkoutSet);
        yearMaxSpeedSets = LabelHelper.addSet(yearAvgSpeedSets, yearAvgSpeedSet);
        yearAvgPaceSets = LabelHelper.addSet(yearMaxSpeedSets, yearMaxSpeeSet);
        yearMaxPaceSets = LabelHelper.addSet(yearAvgPaceSets, yearAvgPaceSet);
        yearElevGainSets = LabelHelper.addSet(yearMaxPaceSets, yearMaxPaceSet);
        yearElevLossSets = LabelHelper.addSet(yearElevGainSets, yearElevGainSet);
        yearElevLossSets.add(yearElevLossSet);

        //-----------------END OF YEAR STATS------------------------------------------------------------------------
        loadMonthView();
        loadDayView();
        loadWeekView();

        // Draws whichever chartType and periodType are current, now that every set list and label
        // list is filled.
        refreshChart();
    }

    /**
     * Types below 4 (calories, distance and time) are always allowed; 4 and above need
     * MainActivity.isSubscribed. A locked choice opens Premium and moves the spinner back to
     * lastDataTypeIndex, leaving chartType and the chart unchanged.
     */
    public final void onChartTypeSelected(int pendingChartType, int previousIndex) {
        if (pendingChartType < 4 || MainActivity.isSubscribed) {
            chartType = (byte) pendingChartType;
            refreshChart();
            // Stored after the redraw so that a later locked pick can return the spinner to this
            // position.
            lastDataTypeIndex = previousIndex;
        } else {
            startActivity(new Intent(this, Premium.class));
            dataTypeSpinner.setSelection(lastDataTypeIndex, false);
        }
    }


    /**
     * Wraps prebuilt entries in one styled BarDataSet. With a todayIndex inside 0 to count-1 only
     * that bar gets the full bar colour and the rest get the faded variant; with -1 or any
     * out-of-range index every bar is full colour. For seven entries and todayIndex 2, bar 2 is
     * full and the other six are faded. textSize sets the value label size, and addUnit is passed
     * on to BarValueFormatter.
     */
    public final BarDataSet createDataSet(ArrayList<BarEntry> arrayList, String dataSetName, boolean addUnit, float textSize, int todayIndex) {

        BarDataSet dataSet = new BarDataSet(arrayList, dataSetName);

        int count = arrayList.size();
        ArrayList<Integer> colors = new ArrayList<>();
        int primaryFullColor = getColor(R.color.statisticsBars);
        // The faded colour comes from ColorHelper.withAlpha, given the full colour and 100.
        int secondaryFullColor = ColorHelper.withAlpha(primaryFullColor, 100);
        boolean validIndex = todayIndex >= 0 && todayIndex < count;
        for (int i = 0; i < count; i++) {
            if (!validIndex || i == todayIndex) {
                colors.add(primaryFullColor);
            } else {
                colors.add(secondaryFullColor);
            }
        }
        // The colour list holds one entry per bar in entry order, since the loop adds exactly
        // count colours.
        dataSet.setColors(colors);
        dataSet.setValueTextColor(getColor(R.color.textColor)); // styling, ...
        dataSet.setValueTextSize(textSize); // styling, ...
        dataSet.setDrawValues(true);
        // Highlighting is turned off on the set as well as on the chart.
        dataSet.setHighlightEnabled(false);
        dataSet.setBarBorderWidth(0f);
        // The pattern #.# keeps at most one decimal and drops trailing zeros: 12.0 shows as 12 and
        // 12.46 as 12.5.
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        dataSet.setValueFormatter(new BarValueFormatter(addUnit, decimalFormat, (byte) 0));
        return dataSet;
    }

    /**
     * Works in three steps: it sets the title from chartType, picks the data, totals and x labels
     * from periodType and chartType, then sizes the date spinners and redraws. It reads the set
     * lists, sums and averages filled by the loaders and queries nothing itself.
     */
    public final void refreshChart() {
        // Sets the title text for each measure. Branches with a distance or elevation unit choose
        // it from unitSystem, and the pace titles go through setValueText with the builder, "/",
        // the distance unit and titleView.
        if (chartType == 1) {
            titleView.setText(LabelHelper.buildLabel(this, R.string.Calories, new StringBuilder(), ": ", R.string.kcal));
        } else if (chartType == 3) {
            titleView.setText(LabelHelper.buildLabel(this, R.string.Time, new StringBuilder(), ": ", R.string.min));
        } else if (chartType == 2) {
            boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
            if (isImperial) {
                titleView.setText(LabelHelper.buildLabel(this, R.string.Distance, new StringBuilder(), ": ", R.string.mi));
            } else {
                titleView.setText(LabelHelper.buildLabel(this, R.string.Distance, new StringBuilder(), ": ", R.string.km));
            }
        } else if (chartType == 4) {
            titleView.setText(getResources().getString(R.string.workouts));
        } else if (chartType == 5) {
            boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
            if (isImperial)
                titleView.setText(LabelHelper.buildLabel(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.mph));
            else
                titleView.setText(LabelHelper.buildLabel(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.kph));
        } else if (chartType == 6) {
            boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
            if (isImperial)
                titleView.setText(LabelHelper.buildLabel(this, R.string.max_speed, new StringBuilder(), ": ", R.string.mph));
            else
                titleView.setText(LabelHelper.buildLabel(this, R.string.max_speed, new StringBuilder(), ": ", R.string.kph));
        } else if (chartType == 7) {
            boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
            StringBuilder builder = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.Avg_pace, builder, ": ", R.string.min);
            if (isImperial)
                LabelHelper.setValueText(builder, "/", this, R.string.mi, titleView);
            else
                LabelHelper.setValueText(builder, "/", this, R.string.km, titleView);
        } else if (chartType == 8) {
            boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
            StringBuilder builder = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.max_pace, builder, ": ", R.string.min);
            if (isImperial)
                LabelHelper.setValueText(builder, "/", this, R.string.mi, titleView);
            else
                LabelHelper.setValueText(builder, "/", this, R.string.km, titleView);
        } else if (chartType == 9) {
            boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
            if (isImperial)
                titleView.setText(LabelHelper.buildLabel(this, R.string.elevGain, new StringBuilder(), ": ", R.string.feet));
            else
                titleView.setText(LabelHelper.buildLabel(this, R.string.elevGain, new StringBuilder(), ": ", R.string.m));
        } else if (chartType == 10) {
            boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
            if (isImperial)
                titleView.setText(LabelHelper.buildLabel(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.feet));
            else
                titleView.setText(LabelHelper.buildLabel(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.m));
        }

        // Week view: totals and averages use "%,.2f" in the default locale, so 1234.567 shows as
        // 1,234.57 in an English locale.
        if (periodType == 1) {
            if (chartType == 1) {
                barData = new BarData(weekCalorieSets);
                String weekCalories = String.format("%,.2f", weekCalorieSum);
                LabelHelper.setValueText(new StringBuilder(weekCalories), " ", this, R.string.kcal, totalValueView);
                String weekAvgCalories = String.format("%,.2f", weekCalorieAvg);
                LabelHelper.setValueText(new StringBuilder(weekAvgCalories), " ", this, R.string.kcal, avgValueView);
            } else if (chartType == 2) {
                barData = new BarData(weekDistanceSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    String weekDistance = String.format("%,.2f", weekDistanceSum);
                    LabelHelper.setValueText(new StringBuilder(weekDistance), " ", this, R.string.mi, totalValueView);
                    String weekAvgDistance = String.format("%,.2f", weekDistanceAvg);
                    LabelHelper.setValueText(new StringBuilder(weekAvgDistance), " ", this, R.string.mi, avgValueView);
                } else {
                    String weekDistance = String.format("%,.2f", weekDistanceSum);
                    LabelHelper.setValueText(new StringBuilder(weekDistance), " ", this, R.string.km, totalValueView);
                    String weekAvgDistance = String.format("%,.2f", weekDistanceAvg);
                    LabelHelper.setValueText(new StringBuilder(weekAvgDistance), " ", this, R.string.km, avgValueView);
                }
            } else if (chartType == 3) {
                barData = new BarData(weekTimeSets);
                // Time sums and averages are in minutes, since the loaders divide milliseconds by
                // 60000, and they are handed to formatDuration unchanged.
                totalValueView.setText(durationFormatter.formatDuration(weekTimeSum));
                avgValueView.setText(durationFormatter.formatDuration(weekTimeAvg));
            } else if (chartType == 4) {
                barData = new BarData(weekWorkoutSets);
                // The workout total shows no decimals and the average shows one: 9 workouts
                // averaged over 7 days show as 9 and 1.3.
                String weekWorkouts = String.format("%,.0f", weekWorkoutSum);
                LabelHelper.setValueText(new StringBuilder(weekWorkouts), " ", this, R.string.Workout, totalValueView);
                String weekAvgWorkouts = String.format("%,.1f", weekWorkoutAvg);
                LabelHelper.setValueText(new StringBuilder(weekAvgWorkouts), " ", this, R.string.Workout, avgValueView);
            } else if (chartType == 5) {
                // Speeds are not totalled for display. The total view shows "--" with the unit,
                // and only the average is formatted.
                barData = new BarData(weekAvgSpeedSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    String weekAvgSpeed = String.format("%,.2f", weekAvgSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(weekAvgSpeed), " ", this, R.string.mph, avgValueView);
                    totalValueView.setText("-- " + getResources().getString(R.string.mph));
                } else {
                    String weekAvgSpeed = String.format("%,.2f", weekAvgSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(weekAvgSpeed), " ", this, R.string.kph, avgValueView);
                    totalValueView.setText("-- " + getResources().getString(R.string.kph));
                }
            } else if (chartType == 6) {
                // The max-speed figure is the average of the per-day top speeds, not a single
                // maximum.
                barData = new BarData(weekMaxSpeedSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    totalValueView.setText("-- " + getResources().getString(R.string.mph));
                    String weekAvgSpeed = String.format("%,.2f", weekMaxSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(weekAvgSpeed), " ", this, R.string.mph, avgValueView);
                } else {
                    totalValueView.setText("-- " + getResources().getString(R.string.kph));
                    String weekAvgSpeed = String.format("%,.2f", weekMaxSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(weekAvgSpeed), " ", this, R.string.kph, avgValueView);
                }
            } else if (chartType == 7) {
                // Pace averages go through durationFormatter like time, and the total shows " --"
                // with no unit.
                barData = new BarData(weekAvgPaceSets);
                totalValueView.setText(" --");
                avgValueView.setText(durationFormatter.formatDuration(weekPaceAvg));
            } else if (chartType == 8) {
                barData = new BarData(weekMaxPaceSets);
                totalValueView.setText(" --");
                avgValueView.setText(durationFormatter.formatDuration(weekMaxPaceAvg));
            } else if (chartType == 9) {
                // Elevation follows the distance pattern: a total and an average, in feet or
                // metres depending on unitSystem.
                barData = new BarData(weekElevGainSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    String weekElevGain = String.format("%,.2f", weekElevGainSum);
                    LabelHelper.setValueText(new StringBuilder(weekElevGain), " ", this, R.string.feet, totalValueView);
                    String weekAvgElevGain = String.format("%,.2f", weekElevGainAvg);
                    LabelHelper.setValueText(new StringBuilder(weekAvgElevGain), " ", this, R.string.feet, avgValueView);
                } else {
                    String weekElevGain = String.format("%,.2f", weekElevGainSum);
                    LabelHelper.setValueText(new StringBuilder(weekElevGain), " ", this, R.string.m, totalValueView);
                    String weekAvgElevGain = String.format("%,.2f", weekElevGainAvg);
                    LabelHelper.setValueText(new StringBuilder(weekAvgElevGain), " ", this, R.string.m, avgValueView);
                }
            } else if (chartType == 10) {
                barData = new BarData(weekElevLossSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    String weekElevLoss = String.format("%,.2f", weekElevLossSum);
                    LabelHelper.setValueText(new StringBuilder(weekElevLoss), " ", this, R.string.feet, totalValueView);
                    String weekAvgElevLoss = String.format("%,.2f", weekElevLossAvg);
                    LabelHelper.setValueText(new StringBuilder(weekAvgElevLoss), " ", this, R.string.feet, avgValueView);
                } else {
                    String weekElevLoss = String.format("%,.2f", weekElevLossSum);
                    LabelHelper.setValueText(new StringBuilder(weekElevLoss), " ", this, R.string.m, totalValueView);
                    String weekAvgElevLoss = String.format("%,.2f", weekElevLossAvg);
                    LabelHelper.setValueText(new StringBuilder(weekAvgElevLoss), " ", this, R.string.m, avgValueView);
                }
            }
            // weekdayLabels follow the isMondayFirstDay order, the same order loadWeekView used to
            // assign slots.
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(weekdayLabels));
        } else if (periodType == 2) {
            // Day view of currentMonth: the same formats as the week view, reading the day fields.
            if (chartType == 1) {
                barData = new BarData(dayCalorieSets);
                String dayCalories = String.format("%,.2f", dayCalorieSum);
                LabelHelper.setValueText(new StringBuilder(dayCalories), " ", this, R.string.kcal, totalValueView);
                String dayAvgCalories = String.format("%,.2f", dayCalorieAvg);
                LabelHelper.setValueText(new StringBuilder(dayAvgCalories), " ", this, R.string.kcal, avgValueView);
            } else if (chartType == 2) {
                barData = new BarData(dayDistanceSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    String dayDistance = String.format("%,.2f", dayDistanceSum);
                    LabelHelper.setValueText(new StringBuilder(dayDistance), " ", this, R.string.mi, totalValueView);
                    String dayAvgDistance = String.format("%,.2f", dayDistanceAvg);
                    LabelHelper.setValueText(new StringBuilder(dayAvgDistance), " ", this, R.string.mi, avgValueView);
                } else {
                    String dayDistance = String.format("%,.2f", dayDistanceSum);
                    LabelHelper.setValueText(new StringBuilder(dayDistance), " ", this, R.string.km, totalValueView);
                    String dayAvgDistance = String.format("%,.2f", dayDistanceAvg);
                    LabelHelper.setValueText(new StringBuilder(dayAvgDistance), " ", this, R.string.km, avgValueView);
                }
            } else if (chartType == 3) {
                barData = new BarData(dayTimeSets);
                totalValueView.setText(durationFormatter.formatDuration(dayTimeSum));
                avgValueView.setText(durationFormatter.formatDuration(dayTimeAvg));
            } else if (chartType == 4) {
                barData = new BarData(dayWorkoutSets);
                String dayWorkouts = String.format("%,.0f", dayWorkoutSum);
                LabelHelper.setValueText(new StringBuilder(dayWorkouts), " ", this, R.string.Workout, totalValueView);
                String dayAvgWorkouts = String.format("%,.1f", dayWorkoutAvg);
                LabelHelper.setValueText(new StringBuilder(dayAvgWorkouts), " ", this, R.string.Workout, avgValueView);
            } else if (chartType == 5) {
                barData = new BarData(dayAvgSpeedSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    String dayAvgSpeed = String.format("%,.2f", dayAvgSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(dayAvgSpeed), " ", this, R.string.mph, avgValueView);
                    totalValueView.setText("-- " + getResources().getString(R.string.mph));
                } else {
                    String dayAvgSpeed = String.format("%,.2f", dayAvgSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(dayAvgSpeed), " ", this, R.string.kph, avgValueView);
                    totalValueView.setText("-- " + getResources().getString(R.string.kph));
                }
            } else if (chartType == 6) {
                barData = new BarData(dayMaxSpeedSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    totalValueView.setText("-- " + getResources().getString(R.string.mph));
                    String dayAvgSpeed = String.format("%,.2f", dayMaxSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(dayAvgSpeed), " ", this, R.string.mph, avgValueView);
                } else {
                    totalValueView.setText("-- " + getResources().getString(R.string.kph));
                    String dayAvgSpeed = String.format("%,.2f", dayMaxSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(dayAvgSpeed), " ", this, R.string.kph, avgValueView);
                }
            } else if (chartType == 7) {
                barData = new BarData(dayAvgPaceSets);
                totalValueView.setText(" --");
                avgValueView.setText(durationFormatter.formatDuration(dayPaceAvg));
            } else if (chartType == 8) {
                barData = new BarData(dayMaxPaceSets);
                totalValueView.setText(" --");
                avgValueView.setText(durationFormatter.formatDuration(dayMaxPaceAvg));
            } else if (chartType == 9) {
                barData = new BarData(dayElevGainSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    String dayElevGain = String.format("%,.2f", dayElevGainSum);
                    LabelHelper.setValueText(new StringBuilder(dayElevGain), " ", this, R.string.feet, totalValueView);
                    String dayAvgElevGain = String.format("%,.2f", dayGainAvg);
                    LabelHelper.setValueText(new StringBuilder(dayAvgElevGain), " ", this, R.string.feet, avgValueView);
                } else {
                    String dayElevGain = String.format("%,.2f", dayElevGainSum);
                    LabelHelper.setValueText(new StringBuilder(dayElevGain), " ", this, R.string.m, totalValueView);
                    String dayAvgElevGain = String.format("%,.2f", dayGainAvg);
                    LabelHelper.setValueText(new StringBuilder(dayAvgElevGain), " ", this, R.string.m, avgValueView);
                }
            } else if (chartType == 10) {
                barData = new BarData(dayElevLossSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    String dayElevLoss = String.format("%,.2f", dayElevLossSum);
                    LabelHelper.setValueText(new StringBuilder(dayElevLoss), " ", this, R.string.feet, totalValueView);
                    String dayAvgElevLoss = String.format("%,.2f", dayLossAvg);
                    LabelHelper.setValueText(new StringBuilder(dayAvgElevLoss), " ", this, R.string.feet, avgValueView);
                } else {
                    String dayElevLoss = String.format("%,.2f", dayElevLossSum);
                    LabelHelper.setValueText(new StringBuilder(dayElevLoss), " ", this, R.string.m, totalValueView);
                    String dayAvgElevLoss = String.format("%,.2f", dayLossAvg);
                    LabelHelper.setValueText(new StringBuilder(dayAvgElevLoss), " ", this, R.string.m, avgValueView);
                }
            }
            // There are 31 day labels, so a shorter month still shows 31 bars, with the trailing
            // ones at 0.
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dayLabels));
        } else if (periodType == 3) {
            // Month view of currentYear, reading the month fields.
            if (chartType == 1) {
                barData = new BarData(monthCalorieSets);
                String monthCalories = String.format("%,.2f", monthCalorieSum);
                LabelHelper.setValueText(new StringBuilder(monthCalories), " ", this, R.string.kcal, totalValueView);
                String monthAvgCalories = String.format("%,.2f", monthCalorieAvg);
                LabelHelper.setValueText(new StringBuilder(monthAvgCalories), " ", this, R.string.kcal, avgValueView);
            } else if (chartType == 2) {
                barData = new BarData(monthDistanceSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    String monthDistance = String.format("%,.2f", monthDistanceSum);
                    LabelHelper.setValueText(new StringBuilder(monthDistance), " ", this, R.string.mi, totalValueView);
                    String monthAvgDistance = String.format("%,.2f", monthDistanceAvg);
                    LabelHelper.setValueText(new StringBuilder(monthAvgDistance), " ", this, R.string.mi, avgValueView);
                } else {
                    String monthDistance = String.format("%,.2f", monthDistanceSum);
                    LabelHelper.setValueText(new StringBuilder(monthDistance), " ", this, R.string.km, totalValueView);
                    String monthAvgDistance = String.format("%,.2f", monthDistanceAvg);
                    LabelHelper.setValueText(new StringBuilder(monthAvgDistance), " ", this, R.string.km, avgValueView);
                }
            } else if (chartType == 3) {
                barData = new BarData(monthTimeSets);
                totalValueView.setText(durationFormatter.formatDuration(monthTimeSum));
                avgValueView.setText(durationFormatter.formatDuration(monthTimeAvg));
            } else if (chartType == 4) {
                barData = new BarData(monthWorkoutSets);
                String monthWorkouts = String.format("%,.0f", monthWorkoutSum);
                LabelHelper.setValueText(new StringBuilder(monthWorkouts), " ", this, R.string.Workout, totalValueView);
                String monthAvgWorkouts = String.format("%,.1f", monthWorkoutAvg);
                LabelHelper.setValueText(new StringBuilder(monthAvgWorkouts), " ", this, R.string.Workout, avgValueView);
            } else if (chartType == 5) {
                barData = new BarData(monthAvgSpeedSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    String monthAvgSpeed = String.format("%,.2f", monthAvgSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(monthAvgSpeed), " ", this, R.string.mph, avgValueView);
                    totalValueView.setText("-- " + getResources().getString(R.string.mph));
                } else {
                    String monthAvgSpeed = String.format("%,.2f", monthAvgSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(monthAvgSpeed), " ", this, R.string.kph, avgValueView);
                    totalValueView.setText("-- " + getResources().getString(R.string.kph));
                }
            } else if (chartType == 6) {
                barData = new BarData(monthMaxSpeedSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    totalValueView.setText("-- " + getResources().getString(R.string.mph));
                    String monthAvgSpeed = String.format("%,.2f", monthMaxSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(monthAvgSpeed), " ", this, R.string.mph, avgValueView);
                } else {
                    totalValueView.setText("-- " + getResources().getString(R.string.kph));
                    String monthAvgSpeed = String.format("%,.2f", monthMaxSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(monthAvgSpeed), " ", this, R.string.kph, avgValueView);
                }
            } else if (chartType == 7) {
                barData = new BarData(monthAvgPaceSets);
                totalValueView.setText(" --");
                avgValueView.setText(durationFormatter.formatDuration(monthAvgPaceAvg));
            } else if (chartType == 8) {
                barData = new BarData(monthMaxPaceSets);
                totalValueView.setText(" --");
                avgValueView.setText(durationFormatter.formatDuration(monthMaxPaceAvg));
            } else if (chartType == 9) {
                barData = new BarData(monthElevGainSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    String monthElevGain = String.format("%,.2f", monthElevGainSum);
                    LabelHelper.setValueText(new StringBuilder(monthElevGain), " ", this, R.string.feet, totalValueView);
                    String monthAvgElevGain = String.format("%,.2f", monthElevGainAvg);
                    LabelHelper.setValueText(new StringBuilder(monthAvgElevGain), " ", this, R.string.feet, avgValueView);
                } else {
                    String monthElevGain = String.format("%,.2f", monthElevGainSum);
                    LabelHelper.setValueText(new StringBuilder(monthElevGain), " ", this, R.string.m, totalValueView);
                    String monthAvgElevGain = String.format("%,.2f", monthElevGainAvg);
                    LabelHelper.setValueText(new StringBuilder(monthAvgElevGain), " ", this, R.string.m, avgValueView);
                }
            } else if (chartType == 10) {
                barData = new BarData(monthElevLossSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    String monthElevLoss = String.format("%,.2f", monthElevLossSum);
                    LabelHelper.setValueText(new StringBuilder(monthElevLoss), " ", this, R.string.feet, totalValueView);
                    String monthAvgElevLoss = String.format("%,.2f", monthElevLossAvg);
                    LabelHelper.setValueText(new StringBuilder(monthAvgElevLoss), " ", this, R.string.feet, avgValueView);
                } else {
                    String monthElevLoss = String.format("%,.2f", monthElevLossSum);
                    LabelHelper.setValueText(new StringBuilder(monthElevLoss), " ", this, R.string.m, totalValueView);
                    String monthAvgElevLoss = String.format("%,.2f", monthElevLossAvg);
                    LabelHelper.setValueText(new StringBuilder(monthAvgElevLoss), " ", this, R.string.m, avgValueView);
                }
            }
            // Twelve month labels, index 0 being January, matching the month - 1 slots.
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(monthLabels));
        } else if (periodType == 4) {
            // Year view, reading the year fields filled in onResume.
            if (chartType == 1) {
                barData = new BarData(yearCalorieSets);
                String yearCalories = String.format("%,.2f", yearCalorieSum);
                LabelHelper.setValueText(new StringBuilder(yearCalories), " ", this, R.string.kcal, totalValueView);
                String yearAvgCalories = String.format("%,.2f", yearCalorieAvg);
                LabelHelper.setValueText(new StringBuilder(yearAvgCalories), " ", this, R.string.kcal, avgValueView);
            } else if (chartType == 2) {
                barData = new BarData(yearDistanceSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    String yearDistance = String.format("%,.2f", yearDistanceSum);
                    LabelHelper.setValueText(new StringBuilder(yearDistance), " ", this, R.string.mi, totalValueView);
                    String yearAvgDistance = String.format("%,.2f", yearDistanceAvg);
                    LabelHelper.setValueText(new StringBuilder(yearAvgDistance), " ", this, R.string.mi, avgValueView);
                } else {
                    String yearDistance = String.format("%,.2f", yearDistanceSum);
                    LabelHelper.setValueText(new StringBuilder(yearDistance), " ", this, R.string.km, totalValueView);
                    String yearAvgDistance = String.format("%,.2f", yearDistanceAvg);
                    LabelHelper.setValueText(new StringBuilder(yearAvgDistance), " ", this, R.string.km, avgValueView);
                }
            } else if (chartType == 3) {
                barData = new BarData(yearTimeSets);
                totalValueView.setText(durationFormatter.formatDuration(yearTimeSum));
                avgValueView.setText(durationFormatter.formatDuration(yearTimeAvg));
            } else if (chartType == 4) {
                barData = new BarData(yearWorkoutSets);
                String yearWorkouts = String.format("%,.0f", yearWorkoutSum);
                LabelHelper.setValueText(new StringBuilder(yearWorkouts), " ", this, R.string.Workout, totalValueView);
                String yearAvgWorkouts = String.format("%,.1f", yearWorkoutAvg);
                LabelHelper.setValueText(new StringBuilder(yearAvgWorkouts), " ", this, R.string.Workout, avgValueView);
            } else if (chartType == 5) {
                barData = new BarData(yearAvgSpeedSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    String yearAvgSpeed = String.format("%,.2f", yearAvgSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(yearAvgSpeed), " ", this, R.string.mph, avgValueView);
                    totalValueView.setText("-- " + getResources().getString(R.string.mph));
                } else {
                    String yearAvgSpeed = String.format("%,.2f", yearAvgSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(yearAvgSpeed), " ", this, R.string.kph, avgValueView);
                    totalValueView.setText("-- " + getResources().getString(R.string.kph));
                }
            } else if (chartType == 6) {
                barData = new BarData(yearMaxSpeedSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    totalValueView.setText("-- " + getResources().getString(R.string.mph));
                    String yearAvgSpeed = String.format("%,.2f", yearMaxSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(yearAvgSpeed), " ", this, R.string.mph, avgValueView);
                } else {
                    totalValueView.setText("-- " + getResources().getString(R.string.kph));
                    String yearAvgSpeed = String.format("%,.2f", yearMaxSpeedAvg);
                    LabelHelper.setValueText(new StringBuilder(yearAvgSpeed), " ", this, R.string.kph, avgValueView);
                }
            } else if (chartType == 7) {
                barData = new BarData(yearAvgPaceSets);
                totalValueView.setText(" --");
                avgValueView.setText(durationFormatter.formatDuration(yearPaceAvg));
            } else if (chartType == 8) {
                barData = new BarData(yearMaxPaceSets);
                totalValueView.setText(" --");
                avgValueView.setText(durationFormatter.formatDuration(yearMaxPaceAvg));
            } else if (chartType == 9) {
                barData = new BarData(yearElevGainSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    // Year elevation reads yearGainSum and yearGainAvg (and yearLossSum and
                    // yearLossAvg below), the year block's names for these fields.
                    String yearElevGain = String.format("%,.2f", yearGainSum);
                    LabelHelper.setValueText(new StringBuilder(yearElevGain), " ", this, R.string.feet, totalValueView);
                    String yearAvgElevGain = String.format("%,.2f", yearGainAvg);
                    LabelHelper.setValueText(new StringBuilder(yearAvgElevGain), " ", this, R.string.feet, avgValueView);
                } else {
                    String yearElevGain = String.format("%,.2f", yearGainSum);
                    LabelHelper.setValueText(new StringBuilder(yearElevGain), " ", this, R.string.m, totalValueView);
                    String yearAvgElevGain = String.format("%,.2f", yearGainAvg);
                    LabelHelper.setValueText(new StringBuilder(yearAvgElevGain), " ", this, R.string.m, avgValueView);
                }
            } else if (chartType == 10) {
                barData = new BarData(yearElevLossSets);
                boolean isImperial = unitSystem.equalsIgnoreCase("Imperial");
                if (isImperial) {
                    String yearElevLoss = String.format("%,.2f", yearLossSum);
                    LabelHelper.setValueText(new StringBuilder(yearElevLoss), " ", this, R.string.feet, totalValueView);
                    String yearAvgElevLoss = String.format("%,.2f", yearLossAvg);
                    LabelHelper.setValueText(new StringBuilder(yearAvgElevLoss), " ", this, R.string.feet, avgValueView);
                } else {
                    String yearElevLoss = String.format("%,.2f", yearLossSum);
                    LabelHelper.setValueText(new StringBuilder(yearElevLoss), " ", this, R.string.m, totalValueView);
                    String yearAvgElevLoss = String.format("%,.2f", yearLossAvg);
                    LabelHelper.setValueText(new StringBuilder(yearAvgElevLoss), " ", this, R.string.m, avgValueView);
                }
            }
            // Eleven year labels, index i naming year 2018 + i.
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(yearLabels));
        }


        // Month period shows year and month spinners, year period only the year spinner
        ViewGroup.LayoutParams ySpinner = yearSpinner.getLayoutParams();
        // A width of 0 hides a spinner while keeping it in the layout, and WRAP_CONTENT shows it.
        // periodType 2 shows the year and month spinners, 3 shows only the year, and 1 and 4 show
        // neither.
        ViewGroup.LayoutParams mSpinner = monthSpinner.getLayoutParams();
        if (periodType == 2) {
            ySpinner.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mSpinner.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (periodType == 3) {
            ySpinner.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mSpinner.width = 0;
        } else {
            ySpinner.width = 0;
            mSpinner.width = 0;
        }

        // Changed layout params take effect once they are set back on the view.
        yearSpinner.setLayoutParams(ySpinner);
        monthSpinner.setLayoutParams(mSpinner);

        // The chart is drawn only when barData holds at least one set. Otherwise it is cleared
        // and, with the empty no-data text from onCreate, shows nothing.
        if (barData != null && barData.getDataSetCount() != 0) {
            // A bar width of 0.55 of one x unit leaves a 0.45 gap between neighbours. setFitBars
            // pads the x range by half a bar so the first and last bars are not cut off.
            barData.setBarWidth(.55f);
            barData.setDrawValues(true);
            chart.setData(barData);

            chart.setFitBars(true);
            chart.setDrawValueAboveBar(true);
            // notifyDataSetChanged recomputes the axis ranges for the new data before the 650 ms
            // upward animation starts.
            chart.notifyDataSetChanged();
            chart.animateY(650);
            chart.invalidate();
            return;
        }

        // Clearing removes any previous data, so a stale chart does not stay on screen.
        chart.clear();
        chart.invalidate();
    }

    /**
     * Builds the twelve month buckets of currentYear: one grouped query, zero-filled lists indexed
     * month - 1, sums and averages, and one set per measure. The current month is highlighted only
     * when currentYear is the device year.
     */
    public final void loadMonthView() {
        int Yeary1;

        // Twelve localized month labels, January first, so label i sits over the slot for month i
        // + 1.
        monthLabels = new ArrayList<>();
        LabelHelper.addLabel(this, R.string.jan, monthLabels);
        LabelHelper.addLabel(this, R.string.feb, monthLabels);
        LabelHelper.addLabel(this, R.string.mar, monthLabels);
        LabelHelper.addLabel(this, R.string.apr, monthLabels);
        LabelHelper.addLabel(this, R.string.may, monthLabels);
        LabelHelper.addLabel(this, R.string.jun, monthLabels);
        LabelHelper.addLabel(this, R.string.jul, monthLabels);
        LabelHelper.addLabel(this, R.string.aug, monthLabels);
        LabelHelper.addLabel(this, R.string.sep, monthLabels);
        LabelHelper.addLabel(this, R.string.oct, monthLabels);
        LabelHelper.addLabel(this, R.string.nov, monthLabels);
        monthLabels.add(getResources().getString(R.string.dec));

//----------------------------------------------Check number of records---------------------------------------------------

        WorkoutDatabase obDB3 = new WorkoutDatabase(this);
        obDB3.db = obDB3.getReadableDatabase();

        // QueryHelper.buildQuery receives the SQL head, currentYear and a tail that groups by
        // MONTH and skips rows whose ID is 2 or less. Each row covers one month of that year, with
        // the month in column 7.
        String query3 = QueryHelper.buildQuery("SELECT SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), MAX(MAX_SPEED), SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*), MONTH FROM main_table WHERE YEAR = ", currentYear, " AND ID > 2 GROUP BY MONTH");
//------------------------------------------------------------------------------------------

        ArrayList<WorkoutData> statDataArray3 = new ArrayList<>();
        // On an empty result the do-while does not run, and every month bar stays 0.
        Cursor c3 = obDB3.db.rawQuery(query3, null);

        if (c3.moveToFirst())
            do {
                WorkoutData tempStats3 = new WorkoutData();
                tempStats3.id = 0;
                // Column indices follow the SELECT list, with elevation lost at 4 before elevation
                // gain at 5.
                tempStats3.distance = c3.getDouble(0);
                tempStats3.calories = c3.getDouble(1);
                tempStats3.timeMilisec = c3.getDouble(2);
                tempStats3.maxSpeed = c3.getDouble(3);
                tempStats3.elevationLost = c3.getDouble(4);
                tempStats3.elevationGain = c3.getDouble(5);
                tempStats3.minElevation = 0.0;
                tempStats3.maxElevation = 0.0;
                tempStats3.startTime = "";
                tempStats3.stopTime = "";
                tempStats3.year = 0;
                // The month comes from column 7 and the count from column 6.
                tempStats3.month = c3.getInt(7);
                tempStats3.day = 0;
                tempStats3.count = c3.getInt(6);
                tempStats3.latlonArray = "";
                tempStats3.speedArray = "";
                tempStats3.elevationArray = "";
                tempStats3.distanceArray = "";
                tempStats3.heartRateArray = "";
                statDataArray3.add(tempStats3);
            } while (c3.moveToNext());

        c3.close();
        obDB3.db.close();
        obDB3.close();


        // Value lists hold raw numbers by month slot; Entry lists hold the bars built from them.
        ArrayList<BarEntry> MonthDistanceEntry = new ArrayList<>();
        final ArrayList<Double> MonthDistanceValue = new ArrayList<>();
        ArrayList<BarEntry> MonthCalorieEntry = new ArrayList<>();
        final ArrayList<Double> MonthCalorieValue = new ArrayList<>();
        ArrayList<BarEntry> MonthTimeEntry = new ArrayList<>();
        final ArrayList<Double> MonthTimeValue = new ArrayList<>();
        ArrayList<BarEntry> MonthWorkoutEntry = new ArrayList<>();
        final ArrayList<Integer> MonthWorkoutValue = new ArrayList<>();
        ArrayList<BarEntry> MonthAvgSpeedEntry = new ArrayList<>();
        final ArrayList<Double> MonthAvgSpeedValue = new ArrayList<>();
        ArrayList<BarEntry> MonthMaxSpeedEntry = new ArrayList<>();
        final ArrayList<Double> MonthMaxSpeedValue = new ArrayList<>();
        ArrayList<BarEntry> MonthAvgPaceEntry = new ArrayList<>();
        final ArrayList<Double> MonthAvgPaceValue = new ArrayList<>();
        ArrayList<BarEntry> MonthMaxPaceEntry = new ArrayList<>();
        final ArrayList<Double> MonthMaxPaceValue = new ArrayList<>();
        ArrayList<BarEntry> MonthElevGainEntry = new ArrayList<>();
        final ArrayList<Double> MonthElevGainValue = new ArrayList<>();
        ArrayList<BarEntry> MonthElevLossEntry = new ArrayList<>();
        final ArrayList<Double> MonthElevLossValue = new ArrayList<>();


        //------------- SET ZEROS-----------------------
        for (byte i = 0; i < 12; i = (byte) (i + 1)) {
            // One zero slot per month and measure, so months without rows still draw as 0 and the
            // set() calls below can address any of the twelve slots.
            MonthDistanceValue.add(0.0);
            MonthCalorieValue.add(0.0);
            MonthTimeValue.add(0.0);
            MonthWorkoutValue.add(0);
            MonthAvgSpeedValue.add(0.0);
            MonthMaxSpeedValue.add(0.0);
            MonthAvgPaceValue.add(0.0);
            MonthMaxPaceValue.add(0.0);
            MonthElevGainValue.add(0.0);
            MonthElevLossValue.add(0.0);
        }


        //-------------FILL VALUES FROM STATS TABLE-------------------------
        double tempTime1;
        // Counts the grouped rows, that is, the months of currentYear that have workouts.
        double Divider1 = 0;

        for (int i = 0; i < statDataArray3.size(); i++) {
            Divider1 = Divider1 + 1;
            tempTime1 = statDataArray3.get(i).timeMilisec;
            // Milliseconds to minutes: 3,600,000 ms becomes 60.
            tempTime1 = tempTime1 / 60000;
            // The slot is month - 1, so a March row (3) lands in slot 2, under the third label.
            MonthDistanceValue.set(statDataArray3.get(i).month - 1, statDataArray3.get(i).distance);
            MonthCalorieValue.set(statDataArray3.get(i).month - 1, statDataArray3.get(i).calories);
            MonthTimeValue.set(statDataArray3.get(i).month - 1, tempTime1);
            MonthWorkoutValue.set(statDataArray3.get(i).month - 1, statDataArray3.get(i).count);
            MonthMaxSpeedValue.set(statDataArray3.get(i).month - 1, statDataArray3.get(i).maxSpeed);
            // 45 distance in 150 minutes gives 45 / 2.5 = 18 per hour and 150 / 45 ≈ 3.33 minutes
            // per unit. Both stay 0 when time or distance is 0.
            if (tempTime1 > 0 && statDataArray3.get(i).distance > 0) {
                MonthAvgSpeedValue.set(statDataArray3.get(i).month - 1, statDataArray3.get(i).distance / (tempTime1 / 60));
                MonthAvgPaceValue.set(statDataArray3.get(i).month - 1, tempTime1 / statDataArray3.get(i).distance);
            } else {
                MonthAvgSpeedValue.set(statDataArray3.get(i).month - 1, 0.0);
                MonthAvgPaceValue.set(statDataArray3.get(i).month - 1, 0.0);
            }
            // Best pace is 60 / top speed, for example 60 / 30 = 2; a zero top speed gives 0.
            if (statDataArray3.get(i).maxSpeed > 0)
                MonthMaxPaceValue.set(statDataArray3.get(i).month - 1, 60 / statDataArray3.get(i).maxSpeed);
            else
                MonthMaxPaceValue.set(statDataArray3.get(i).month - 1, 0.0);
            MonthElevGainValue.set(statDataArray3.get(i).month - 1, statDataArray3.get(i).elevationGain);
            MonthElevLossValue.set(statDataArray3.get(i).month - 1, statDataArray3.get(i).elevationLost);
        }
        // The floor of 1 keeps the isStatWithWorkouts divisor above zero when the year has no
        // rows; every sum is then 0, and so is every average.
        if (Divider1 < 1) {
            Divider1 = 1;
        }


        // The fields keep their values across calls, so they are zeroed before the loop adds to
        // them.
        monthDistanceSum = 0;
        monthAvgSpeedSum = 0;
        monthMaxSpeedSum = 0;
        monthAvgPaceSum = 0;
        monthMaxPaceSum = 0;
        monthElevGainSum = 0;
        monthElevLossSum = 0;
        monthCalorieSum = 0;
        monthTimeSum = 0;
        monthWorkoutSum = 0;


        // Builds twelve bars with x equal to the month slot, converting to miles, minutes per mile
        // and feet unless unitSystem equals "Metric".
        for (int i = 0; i < 12; i++) {
            Yeary1 = i;
            if (unitSystem.equalsIgnoreCase("Metric")) {
                MonthDistanceEntry.add(new BarEntry((float) Yeary1, Float.valueOf(MonthDistanceValue.get(i) + "")));
                MonthAvgSpeedEntry.add(new BarEntry((float) Yeary1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{MonthAvgSpeedValue.get(i)})));
                MonthMaxSpeedEntry.add(new BarEntry((float) Yeary1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{MonthMaxSpeedValue.get(i)})));
                MonthAvgPaceEntry.add(new BarEntry((float) Yeary1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{MonthAvgPaceValue.get(i)})));
                MonthMaxPaceEntry.add(new BarEntry((float) Yeary1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{MonthMaxPaceValue.get(i)})));
                MonthElevGainEntry.add(new BarEntry((float) Yeary1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{MonthElevGainValue.get(i)})));
                MonthElevLossEntry.add(new BarEntry((float) Yeary1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{MonthElevLossValue.get(i)})));
                monthDistanceSum = monthDistanceSum + MonthDistanceValue.get(i);
                monthAvgSpeedSum = monthAvgSpeedSum + MonthAvgSpeedValue.get(i);
                monthMaxSpeedSum = monthMaxSpeedSum + MonthMaxSpeedValue.get(i);
                monthAvgPaceSum = monthAvgPaceSum + MonthAvgPaceValue.get(i);
                monthMaxPaceSum = monthMaxPaceSum + MonthMaxPaceValue.get(i);
                monthElevGainSum = monthElevGainSum + MonthElevGainValue.get(i);
                monthElevLossSum = monthElevLossSum + MonthElevLossValue.get(i);
            } else {
                // This imperial distance entry also carries i as its data object; the other
                // entries here carry none.
                MonthDistanceEntry.add(new BarEntry((float) Yeary1, Float.valueOf(MonthDistanceValue.get(i) * 0.621371 + ""), i));
                MonthAvgSpeedEntry.add(new BarEntry((float) Yeary1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{MonthAvgSpeedValue.get(i) * 0.621371})));
                MonthMaxSpeedEntry.add(new BarEntry((float) Yeary1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{MonthMaxSpeedValue.get(i) * 0.621371})));
                MonthAvgPaceEntry.add(new BarEntry((float) Yeary1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{MonthAvgPaceValue.get(i) / 0.621371})));
                MonthMaxPaceEntry.add(new BarEntry((float) Yeary1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{MonthMaxPaceValue.get(i) / 0.621371})));
                MonthElevGainEntry.add(new BarEntry((float) Yeary1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{MonthElevGainValue.get(i) * 3.28084})));
                MonthElevLossEntry.add(new BarEntry((float) Yeary1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{MonthElevLossValue.get(i) * 3.28084})));
                monthDistanceSum = LabelHelper.accumulate(MonthDistanceValue.get(i), 0.621371, monthDistanceSum);
                monthAvgSpeedSum = LabelHelper.accumulate(MonthAvgSpeedValue.get(i), 0.621371, monthAvgSpeedSum);
                monthMaxSpeedSum = LabelHelper.accumulate(MonthMaxSpeedValue.get(i), 0.621371, monthMaxSpeedSum);
                monthAvgPaceSum = LabelHelper.accumulate(MonthAvgPaceValue.get(i), 0.621371, monthAvgPaceSum);
                monthMaxPaceSum = LabelHelper.accumulate(MonthMaxPaceValue.get(i), 0.621371, monthMaxPaceSum);
                monthElevGainSum = LabelHelper.accumulate(MonthElevGainValue.get(i), 3.28084, monthElevGainSum);
                monthElevLossSum = LabelHelper.accumulate(MonthElevLossValue.get(i), 3.28084, monthElevLossSum);
            }
            // Calories, time and workout counts are built once for both unit systems.
            MonthCalorieEntry.add(new BarEntry((float) Yeary1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{MonthCalorieValue.get(i)})));
            MonthTimeEntry.add(new BarEntry((float) Yeary1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{MonthTimeValue.get(i)})));
            MonthWorkoutEntry.add(new BarEntry((float) Yeary1, MonthWorkoutValue.get(i)));
            monthCalorieSum = monthCalorieSum + MonthCalorieValue.get(i);
            monthTimeSum = monthTimeSum + MonthTimeValue.get(i);
            monthWorkoutSum = monthWorkoutSum + MonthWorkoutValue.get(i);
        }


        // Divides by 12, or by the months with data: 600 km over 4 active months averages 150 with
        // isStatWithWorkouts and 50 without.
        int divMonth = 12;
        if (isStatWithWorkouts) divMonth = (int) Divider1;

        monthDistanceAvg = monthDistanceSum / divMonth;
        monthAvgSpeedAvg = monthAvgSpeedSum / divMonth;
        monthMaxSpeedAvg = monthMaxSpeedSum / divMonth;
        monthAvgPaceAvg = monthAvgPaceSum / divMonth;
        monthMaxPaceAvg = monthMaxPaceSum / divMonth;
        monthElevGainAvg = monthElevGainSum / divMonth;
        monthElevLossAvg = monthElevLossSum / divMonth;
        monthCalorieAvg = monthCalorieSum / divMonth;
        monthTimeAvg = monthTimeSum / divMonth;
        monthWorkoutAvg = monthWorkoutSum / divMonth;


        //---------------------------SET COLORED BARS-----------------------------------
        Calendar calDay = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so it is already the slot index. It is used only when
        // currentYear is the device year; other years get -1, and all bars are drawn at full
        // colour.
        int dIndexDay = currentYear != calDay.get(Calendar.YEAR) ? -1 : calDay.get(Calendar.MONTH);
        //0--jan 11 -dec
        BarDataSet set6, set7, set8, set9, set10, set11, set12;

        // The unit branch changes only the labels, because the values were converted above. All
        // month sets use a value text size of 14.
        if (unitSystem.equalsIgnoreCase("Imperial")) {
            set6 = createDataSet(MonthDistanceEntry, LabelHelper.buildLabel(this, R.string.Distance, new StringBuilder(), ": ", R.string.mi), true, 14f, dIndexDay);
            set7 = createDataSet(MonthAvgSpeedEntry, LabelHelper.buildLabel(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.mph), true, 14f, dIndexDay);
            set8 = createDataSet(MonthMaxSpeedEntry, LabelHelper.buildLabel(this, R.string.max_speed, new StringBuilder(), ": ", R.string.mph), true, 14f, dIndexDay);
            StringBuilder avgPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.Avg_pace, avgPaceLabel, ": ", R.string.min);
            set9 = createDataSet(MonthAvgPaceEntry, LabelHelper.appendUnit(avgPaceLabel, "/", this, R.string.mi), true, 14f, dIndexDay);
            StringBuilder maxPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.max_pace, maxPaceLabel, ": ", R.string.min);
            set10 = createDataSet(MonthMaxPaceEntry, LabelHelper.appendUnit(maxPaceLabel, "/", this, R.string.mi), true, 14f, dIndexDay);
            set11 = createDataSet(MonthElevGainEntry, LabelHelper.buildLabel(this, R.string.elevGain, new StringBuilder(), ": ", R.string.feet), true, 14f, dIndexDay);
            set12 = createDataSet(MonthElevLossEntry, LabelHelper.buildLabel(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.feet), true, 14f, dIndexDay);
        } else {
            set6 = createDataSet(MonthDistanceEntry, LabelHelper.buildLabel(this, R.string.Distance, new StringBuilder(), ": ", R.string.km), true, 14f, dIndexDay);
            set7 = createDataSet(MonthAvgSpeedEntry, LabelHelper.buildLabel(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.kph), true, 14f, dIndexDay);
            set8 = createDataSet(MonthMaxSpeedEntry, LabelHelper.buildLabel(this, R.string.max_speed, new StringBuilder(), ": ", R.string.kph), true, 14f, dIndexDay);
            StringBuilder avgPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.Avg_pace, avgPaceLabel, ": ", R.string.min);
            set9 = createDataSet(MonthAvgPaceEntry, LabelHelper.appendUnit(avgPaceLabel, "/", this, R.string.km), true, 14f, dIndexDay);
            StringBuilder maxPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.max_pace, maxPaceLabel, ": ", R.string.min);
            set10 = createDataSet(MonthMaxPaceEntry, LabelHelper.appendUnit(maxPaceLabel, "/", this, R.string.km), true, 14f, dIndexDay);
            set11 = createDataSet(MonthElevGainEntry, LabelHelper.buildLabel(this, R.string.elevGain, new StringBuilder(), ": ", R.string.m), true, 14f, dIndexDay);
            set12 = createDataSet(MonthElevLossEntry, LabelHelper.buildLabel(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.m), true, 14f, dIndexDay);
        }
        // The distance, calorie and time lists each receive their single set.
        monthDistanceSets = new ArrayList<>();
        monthDistanceSets.add(set6);

        BarDataSet set5 = createDataSet(MonthCalorieEntry, LabelHelper.buildLabel(this, R.string.Calories, new StringBuilder(), ": ", R.string.kcal), false, 14f, dIndexDay);
        monthCalorieSets = new ArrayList<>();
        monthCalorieSets.add(set5);

        BarDataSet set13 = createDataSet(MonthTimeEntry, LabelHelper.buildLabel(this, R.string.Time, new StringBuilder(), ": ", R.string.min), true, 14f, dIndexDay);
        monthTimeSets = new ArrayList<>();
        monthTimeSets.add(set13);

        // one data set per chart type
        BarDataSet set = createDataSet(MonthWorkoutEntry, getResources().getString(R.string.workouts), false, 14f, dIndexDay);
        // The same offset chain as in onResume: each addSet call gets a list with its own
        // measure's set (monthWorkoutSets with the workout set, monthAvgSpeedSets with set7, and
        // so on). Its return value becomes the next list, and set12 is added to the last list
        // directly.
        monthWorkoutSets = new ArrayList<>();
        monthAvgSpeedSets = LabelHelper.addSet(monthWorkoutSets, set);
        monthMaxSpeedSets = LabelHelper.addSet(monthAvgSpeedSets, set7);
        monthAvgPaceSets = LabelHelper.addSet(monthMaxSpeedSets, set8);
        monthMaxPaceSets = LabelHelper.addSet(monthAvgPaceSets, set9);
        monthElevGainSets = LabelHelper.addSet(monthMaxPaceSets, set10);
        monthElevLossSets = LabelHelper.addSet(monthElevGainSets, set11);
        monthElevLossSets.add(set12);


    }

    /**
     * Builds 31 day buckets for currentMonth of currentYear with one grouped query. Averages
     * divide by the month's length or by the active days, and today is highlighted only when that
     * month is the device's current month.
     */
    public final void loadDayView() {
        int dayDaysInMonth;


        // Fixed labels "1" to "31", with label i over the slot for day i + 1.
        dayLabels = new ArrayList<>();
        dayLabels.add("1");
        dayLabels.add("2");
        dayLabels.add("3");
        dayLabels.add("4");
        dayLabels.add("5");
        dayLabels.add("6");
        dayLabels.add("7");
        dayLabels.add("8");
        dayLabels.add("9");
        dayLabels.add("10");
        dayLabels.add("11");
        dayLabels.add("12");
        dayLabels.add("13");
        dayLabels.add("14");
        dayLabels.add("15");
        dayLabels.add("16");
        dayLabels.add("17");
        dayLabels.add("18");
        dayLabels.add("19");
        dayLabels.add("20");
        dayLabels.add("21");
        dayLabels.add("22");
        dayLabels.add("23");
        dayLabels.add("24");
        dayLabels.add("25");
        dayLabels.add("26");
        dayLabels.add("27");
        dayLabels.add("28");
        dayLabels.add("29");
        dayLabels.add("30");
        dayLabels.add("31");

//----------------------------------------------Check number of records---------------------------------------------------

        WorkoutDatabase obDB3 = new WorkoutDatabase(this);
        // A fresh helper, closed right after the rows are copied out.
        obDB3.db = obDB3.getReadableDatabase();

        // The SQL is built by concatenating the two int fields and groups by DAY, so each row is
        // one calendar day. currentYear 2024 with currentMonth 5, for example, selects May 2024.
        String query3 = "SELECT SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), MAX(MAX_SPEED), SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*), DAY FROM main_table WHERE YEAR = " + currentYear + " AND MONTH = " + currentMonth + " AND ID > 2 GROUP BY DAY";
//------------------------------------------------------------------------------------------

        ArrayList<WorkoutData> statDataArray3 = new ArrayList<>();
        // On an empty result no row is copied, and all 31 bars stay 0.
        Cursor c3 = obDB3.db.rawQuery(query3, null);

        if (c3.moveToFirst())
            do {
                WorkoutData tempStats3 = new WorkoutData();
                tempStats3.id = 0;
                // Column order matches the SELECT list: loss at 4, gain at 5, count at 6, day at
                // 7.
                tempStats3.distance = c3.getDouble(0);
                tempStats3.calories = c3.getDouble(1);
                tempStats3.timeMilisec = c3.getDouble(2);
                tempStats3.maxSpeed = c3.getDouble(3);
                tempStats3.elevationLost = c3.getDouble(4);
                tempStats3.elevationGain = c3.getDouble(5);
                tempStats3.minElevation = 0.0;
                tempStats3.maxElevation = 0.0;
                tempStats3.startTime = "";
                tempStats3.stopTime = "";
                tempStats3.year = 0;
                tempStats3.month = 0;
                // The day number comes from column 7.
                tempStats3.day = c3.getInt(7);
                tempStats3.count = c3.getInt(6);
                tempStats3.latlonArray = "";
                tempStats3.speedArray = "";
                tempStats3.elevationArray = "";
                tempStats3.distanceArray = "";
                tempStats3.heartRateArray = "";
                statDataArray3.add(tempStats3);
            } while (c3.moveToNext());

        c3.close();
        obDB3.db.close();
        obDB3.close();


        ArrayList<BarEntry> DayDistanceEntry = new ArrayList<>();
        final ArrayList<Double> DayDistanceValue = new ArrayList<>();
        ArrayList<BarEntry> DayCalorieEntry = new ArrayList<>();
        final ArrayList<Double> DayCalorieValue = new ArrayList<>();
        ArrayList<BarEntry> DayTimeEntry = new ArrayList<>();
        final ArrayList<Double> DayTimeValue = new ArrayList<>();
        ArrayList<BarEntry> DayWorkoutEntry = new ArrayList<>();
        final ArrayList<Integer> DayWorkoutValue = new ArrayList<>();
        ArrayList<BarEntry> DayAvgSpeedEntry = new ArrayList<>();
        final ArrayList<Double> DayAvgSpeedValue = new ArrayList<>();
        ArrayList<BarEntry> DayMaxSpeedEntry = new ArrayList<>();
        final ArrayList<Double> DayMaxSpeedValue = new ArrayList<>();
        ArrayList<BarEntry> DayAvgPaceEntry = new ArrayList<>();
        final ArrayList<Double> DayAvgPaceValue = new ArrayList<>();
        ArrayList<BarEntry> DayMaxPaceEntry = new ArrayList<>();
        final ArrayList<Double> DayMaxPaceValue = new ArrayList<>();
        ArrayList<BarEntry> DayElevGainEntry = new ArrayList<>();
        final ArrayList<Double> DayElevGainValue = new ArrayList<>();
        ArrayList<BarEntry> DayElevLossEntry = new ArrayList<>();
        final ArrayList<Double> DayElevLossValue = new ArrayList<>();


        //------------- SET ZEROS-----------------------

        if (currentMonth == 2) dayDaysInMonth = (currentYear % 4 == 0) ? 29 : 28;
        else
            dayDaysInMonth = (currentMonth == 4 || currentMonth == 6 || currentMonth == 9 || currentMonth == 11) ? 30 : 31;

        // Every list gets 31 slots so any day from 1 to 31 has a place; shorter months keep
        // trailing zero bars. The month length computed above feeds only the averages: February
        // has 29 days when the year divides by 4 (2024) and 28 otherwise (2023), April, June,
        // September and November have 30, and the rest 31.
        for (byte i = 0; i < 31; i = (byte) (i + 1)) {
            DayDistanceValue.add(0.0);
            DayCalorieValue.add(0.0);
            DayTimeValue.add(0.0);
            DayWorkoutValue.add(0);
            DayAvgSpeedValue.add(0.0);
            DayMaxSpeedValue.add(0.0);
            DayAvgPaceValue.add(0.0);
            DayMaxPaceValue.add(0.0);
            DayElevGainValue.add(0.0);
            DayElevLossValue.add(0.0);
        }


        //-------------FILL VALUES FROM STATS TABLE-------------------------
        double tempTime1;
        // Counts the grouped rows, that is, the days of the month that have workouts.
        double Divider1 = 0;

        for (int i = 0; i < statDataArray3.size(); i++) {
            Divider1 = Divider1 + 1;
            tempTime1 = statDataArray3.get(i).timeMilisec;
            tempTime1 = tempTime1 / 60000;
            // The slot is day - 1, so a row for the 15th lands in slot 14, under label "15".
            DayDistanceValue.set(statDataArray3.get(i).day - 1, statDataArray3.get(i).distance);
            DayCalorieValue.set(statDataArray3.get(i).day - 1, statDataArray3.get(i).calories);
            DayTimeValue.set(statDataArray3.get(i).day - 1, tempTime1);
            DayWorkoutValue.set(statDataArray3.get(i).day - 1, statDataArray3.get(i).count);
            DayMaxSpeedValue.set(statDataArray3.get(i).day - 1, statDataArray3.get(i).maxSpeed);
            // 20 distance in 60 minutes gives 20 per hour and 3 minutes per unit; zero time or
            // distance leaves both at 0.
            if (tempTime1 > 0 && statDataArray3.get(i).distance > 0) {
                DayAvgSpeedValue.set(statDataArray3.get(i).day - 1, statDataArray3.get(i).distance / (tempTime1 / 60));
                DayAvgPaceValue.set(statDataArray3.get(i).day - 1, tempTime1 / statDataArray3.get(i).distance);
            } else {
                DayAvgSpeedValue.set(statDataArray3.get(i).day - 1, 0.0);
                DayAvgPaceValue.set(statDataArray3.get(i).day - 1, 0.0);
            }
            // Best pace is 60 / top speed; 0 when the top speed is 0.
            if (statDataArray3.get(i).maxSpeed > 0)
                DayMaxPaceValue.set(statDataArray3.get(i).day - 1, 60 / statDataArray3.get(i).maxSpeed);
            else
                DayMaxPaceValue.set(statDataArray3.get(i).day - 1, 0.0);
            DayElevGainValue.set(statDataArray3.get(i).day - 1, statDataArray3.get(i).elevationGain);
            DayElevLossValue.set(statDataArray3.get(i).day - 1, statDataArray3.get(i).elevationLost);


        }
        // The floor of 1 keeps the active-days divisor above zero for a month without rows.
        if (Divider1 < 1) {
            Divider1 = 1;
        }
        double xBarNum1;

        // Zeroed because the fields persist between calls and the loop only adds.
        dayDistanceSum = 0;
        dayAvgSpeedSum = 0;
        dayMaxSpeedSum = 0;
        dayPaceSum = 0;
        dayMaxPaceSum = 0;
        dayElevGainSum = 0;
        dayElevLossSum = 0;
        dayCalorieSum = 0;
        dayTimeSum = 0;
        dayWorkoutSum = 0;


        for (int i = 0; i < 31; i++) {
            xBarNum1 = i;
            // The unit branch converts the same way as in the month and year loaders.
            if (unitSystem.equalsIgnoreCase("Metric")) {
                DayDistanceEntry.add(new BarEntry((float) xBarNum1, Float.valueOf(DayDistanceValue.get(i) + "")));
                DayAvgSpeedEntry.add(new BarEntry((float) xBarNum1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayAvgSpeedValue.get(i)})));
                DayMaxSpeedEntry.add(new BarEntry((float) xBarNum1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayMaxSpeedValue.get(i)})));
                DayAvgPaceEntry.add(new BarEntry((float) xBarNum1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayAvgPaceValue.get(i)})));
                DayMaxPaceEntry.add(new BarEntry((float) xBarNum1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayMaxPaceValue.get(i)})));
                DayElevGainEntry.add(new BarEntry((float) xBarNum1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayElevGainValue.get(i)})));
                DayElevLossEntry.add(new BarEntry((float) xBarNum1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayElevLossValue.get(i)})));
                dayDistanceSum = dayDistanceSum + DayDistanceValue.get(i);
                dayAvgSpeedSum = dayAvgSpeedSum + DayAvgSpeedValue.get(i);
                dayMaxSpeedSum = dayMaxSpeedSum + DayMaxSpeedValue.get(i);
                dayPaceSum = dayPaceSum + DayAvgPaceValue.get(i);
                dayMaxPaceSum = dayMaxPaceSum + DayMaxPaceValue.get(i);
                dayElevGainSum = dayElevGainSum + DayElevGainValue.get(i);
                dayElevLossSum = dayElevLossSum + DayElevLossValue.get(i);
            } else {
                DayDistanceEntry.add(new BarEntry((float) xBarNum1, Float.valueOf(DayDistanceValue.get(i) * 0.621371 + "")));
                DayAvgSpeedEntry.add(new BarEntry((float) xBarNum1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayAvgSpeedValue.get(i) * 0.621371})));
                DayMaxSpeedEntry.add(new BarEntry((float) xBarNum1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayMaxSpeedValue.get(i) * 0.621371})));
                DayAvgPaceEntry.add(new BarEntry((float) xBarNum1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayAvgPaceValue.get(i) / 0.621371})));
                DayMaxPaceEntry.add(new BarEntry((float) xBarNum1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayMaxPaceValue.get(i) / 0.621371})));
                DayElevGainEntry.add(new BarEntry((float) xBarNum1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayElevGainValue.get(i) * 3.28084})));
                DayElevLossEntry.add(new BarEntry((float) xBarNum1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayElevLossValue.get(i) * 3.28084})));
                dayDistanceSum = LabelHelper.accumulate(DayDistanceValue.get(i), 0.621371, dayDistanceSum);
                dayAvgSpeedSum = LabelHelper.accumulate(DayAvgSpeedValue.get(i), 0.621371, dayAvgSpeedSum);
                dayMaxSpeedSum = LabelHelper.accumulate(DayMaxSpeedValue.get(i), 0.621371, dayMaxSpeedSum);
                dayPaceSum = LabelHelper.accumulate(DayAvgPaceValue.get(i), 0.621371, dayPaceSum);
                dayMaxPaceSum = LabelHelper.accumulate(DayMaxPaceValue.get(i), 0.621371, dayMaxPaceSum);
                dayElevGainSum = LabelHelper.accumulate(DayElevGainValue.get(i), 3.28084, dayElevGainSum);
                dayElevLossSum = LabelHelper.accumulate(DayElevLossValue.get(i), 3.28084, dayElevLossSum);
            }
            DayCalorieEntry.add(new BarEntry((float) xBarNum1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayCalorieValue.get(i)})));
            DayTimeEntry.add(new BarEntry((float) xBarNum1, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayTimeValue.get(i)})));
            DayWorkoutEntry.add(new BarEntry((float) xBarNum1, DayWorkoutValue.get(i)));
            dayCalorieSum = dayCalorieSum + DayCalorieValue.get(i);
            dayTimeSum = dayTimeSum + DayTimeValue.get(i);
            dayWorkoutSum = dayWorkoutSum + DayWorkoutValue.get(i);
        }


        // Divides by the month length, or by the active days when isStatWithWorkouts is set: 90 km
        // in April gives 3 per day, or 30 if only three days have rides.
        int divDay = dayDaysInMonth;
        if (isStatWithWorkouts) divDay = (int) Divider1;

        dayDistanceAvg = dayDistanceSum / divDay;
        dayAvgSpeedAvg = dayAvgSpeedSum / divDay;
        dayMaxSpeedAvg = dayMaxSpeedSum / divDay;
        dayPaceAvg = dayPaceSum / divDay;
        dayMaxPaceAvg = dayMaxPaceSum / divDay;
        dayGainAvg = dayElevGainSum / divDay;
        dayLossAvg = dayElevLossSum / divDay;
        dayCalorieAvg = dayCalorieSum / divDay;
        dayTimeAvg = dayTimeSum / divDay;
        dayWorkoutAvg = dayWorkoutSum / divDay;


        //---------------------------SET COLORED BARS-----------------------------------
        Calendar weekInfo = Calendar.getInstance();
        // Today's slot is DAY_OF_MONTH - 1 (slot 8 on the 9th), used only when currentYear and
        // currentMonth match the device date. Otherwise -1 draws every bar at full colour.
        int cYear = weekInfo.get(Calendar.YEAR);
        int cMonth = weekInfo.get(Calendar.MONTH) + 1;
        int cIndexDay = -1;
        if (currentYear == cYear && currentMonth == cMonth) cIndexDay = weekInfo.get(Calendar.DAY_OF_MONTH) - 1;

        BarDataSet set6, set7, set8, set9, set10, set11, set12;

        // Distance, calories and time use a value text size of 8 for their 31 labels; the other
        // day sets use 14.
        if (unitSystem.equalsIgnoreCase("Imperial")) {
            set6 = createDataSet(DayDistanceEntry, LabelHelper.buildLabel(this, R.string.Distance, new StringBuilder(), ": ", R.string.mi), true, 8f, cIndexDay);
            set7 = createDataSet(DayAvgSpeedEntry, LabelHelper.buildLabel(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.mph), true, 14f, cIndexDay);
            set8 = createDataSet(DayMaxSpeedEntry, LabelHelper.buildLabel(this, R.string.max_speed, new StringBuilder(), ": ", R.string.mph), true, 14f, cIndexDay);
            StringBuilder avgPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.Avg_pace, avgPaceLabel, ": ", R.string.min);
            set9 = createDataSet(DayAvgPaceEntry, LabelHelper.appendUnit(avgPaceLabel, "/", this, R.string.mi), true, 14f, cIndexDay);
            StringBuilder maxPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.max_pace, maxPaceLabel, ": ", R.string.min);
            set10 = createDataSet(DayMaxPaceEntry, LabelHelper.appendUnit(maxPaceLabel, "/", this, R.string.mi), true, 14f, cIndexDay);
            set11 = createDataSet(DayElevGainEntry, LabelHelper.buildLabel(this, R.string.elevGain, new StringBuilder(), ": ", R.string.feet), true, 14f, cIndexDay);
            set12 = createDataSet(DayElevLossEntry, LabelHelper.buildLabel(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.feet), true, 14f, cIndexDay);
        } else {
            set6 = createDataSet(DayDistanceEntry, LabelHelper.buildLabel(this, R.string.Distance, new StringBuilder(), ": ", R.string.km), true, 8f, cIndexDay);
            set7 = createDataSet(DayAvgSpeedEntry, LabelHelper.buildLabel(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.kph), true, 14f, cIndexDay);
            set8 = createDataSet(DayMaxSpeedEntry, LabelHelper.buildLabel(this, R.string.max_speed, new StringBuilder(), ": ", R.string.kph), true, 14f, cIndexDay);
            StringBuilder avgPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.Avg_pace, avgPaceLabel, ": ", R.string.min);
            set9 = createDataSet(DayAvgPaceEntry, LabelHelper.appendUnit(avgPaceLabel, "/", this, R.string.km), true, 14f, cIndexDay);
            StringBuilder maxPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.max_pace, maxPaceLabel, ": ", R.string.min);
            set10 = createDataSet(DayMaxPaceEntry, LabelHelper.appendUnit(maxPaceLabel, "/", this, R.string.km), true, 14f, cIndexDay);
            set11 = createDataSet(DayElevGainEntry, LabelHelper.buildLabel(this, R.string.elevGain, new StringBuilder(), ": ", R.string.m), true, 14f, cIndexDay);
            set12 = createDataSet(DayElevLossEntry, LabelHelper.buildLabel(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.m), true, 14f, cIndexDay);
        }
        // The distance, calorie and time lists each get their one set.
        dayDistanceSets = new ArrayList<>();
        dayDistanceSets.add(set6);

        BarDataSet set5 = createDataSet(DayCalorieEntry, LabelHelper.buildLabel(this, R.string.Calories, new StringBuilder(), ": ", R.string.kcal), false, 8f, cIndexDay);
        dayCalorieSets = new ArrayList<>();
        dayCalorieSets.add(set5);

        BarDataSet set13 = createDataSet(DayTimeEntry, LabelHelper.buildLabel(this, R.string.Time, new StringBuilder(), ": ", R.string.min), true, 8f, cIndexDay);
        dayTimeSets = new ArrayList<>();
        dayTimeSets.add(set13);

        // one data set per chart type
        BarDataSet set = createDataSet(DayWorkoutEntry, getResources().getString(R.string.workouts), false, 14f, cIndexDay);
        // The same chain as the other loaders: each addSet call is given a list with its own
        // measure's set, and the result becomes the next measure's list. set12 is added to the
        // last list directly.
        dayWorkoutSets = new ArrayList<>();
        dayAvgSpeedSets = LabelHelper.addSet(dayWorkoutSets, set);
        dayMaxSpeedSets = LabelHelper.addSet(dayAvgSpeedSets, set7);
        dayAvgPaceSets = LabelHelper.addSet(dayMaxSpeedSets, set8);
        dayMaxPaceSets = LabelHelper.addSet(dayAvgPaceSets, set9);
        dayElevGainSets = LabelHelper.addSet(dayMaxPaceSets, set10);
        dayElevLossSets = LabelHelper.addSet(dayElevGainSets, set11);
        dayElevLossSets.add(set12);


    }

    /**
     * Builds the seven weekday buckets of the calendar week containing today. It fetches recent
     * grouped days, works out how many days each lies before now, keeps those inside the current
     * week and slots them in label order. It then sums, averages and builds sets like the other
     * loaders.
     */
    public final void loadWeekView() {
        double tempTime;
        // Counts the days actually placed into this week's slots.
        double Divider = 0;

        //-------------x labels
        weekdayLabels = new ArrayList<>();
        // Label order: Monday to Sunday, or Sunday to Saturday. The slot arithmetic below follows
        // the same order.
        if (isMondayFirstDay) {
            LabelHelper.addLabel(this, R.string.mon, weekdayLabels);
            LabelHelper.addLabel(this, R.string.tue, weekdayLabels);
            LabelHelper.addLabel(this, R.string.wen, weekdayLabels);
            LabelHelper.addLabel(this, R.string.thu, weekdayLabels);
            LabelHelper.addLabel(this, R.string.fri, weekdayLabels);
            LabelHelper.addLabel(this, R.string.sat, weekdayLabels);
            LabelHelper.addLabel(this, R.string.sun, weekdayLabels);
        } else {
            LabelHelper.addLabel(this, R.string.sun, weekdayLabels);
            LabelHelper.addLabel(this, R.string.mon, weekdayLabels);
            LabelHelper.addLabel(this, R.string.tue, weekdayLabels);
            LabelHelper.addLabel(this, R.string.wen, weekdayLabels);
            LabelHelper.addLabel(this, R.string.thu, weekdayLabels);
            LabelHelper.addLabel(this, R.string.fri, weekdayLabels);
            LabelHelper.addLabel(this, R.string.sat, weekdayLabels);
        }

        //----------------------------------------------Check number of records---------------------------------------------------

        Calendar cal = Calendar.getInstance(Locale.GERMANY);
        // The current instant in milliseconds; every workout day is measured back from it.
        long day1 = cal.getTimeInMillis();

        // number of days of the current week up to and including today
        int todayNumber = cal.get(Calendar.DAY_OF_WEEK);
        // Maps DAY_OF_WEEK to 1 for Monday through 7 for Sunday.
        switch (todayNumber) {
            case Calendar.MONDAY:
                todayNumber = 1;
                break;
            case Calendar.TUESDAY:
                todayNumber = 2;
                break;
            case Calendar.WEDNESDAY:
                todayNumber = 3;
                break;
            case Calendar.THURSDAY:
                todayNumber = 4;
                break;
            case Calendar.FRIDAY:
                todayNumber = 5;
                break;
            case Calendar.SATURDAY:
                todayNumber = 6;
                break;
            case Calendar.SUNDAY:
                todayNumber = 7;
                break;
            default:
                todayNumber = 1;
                break;
        }
        // For a Sunday-first week the position shifts by one: Sunday (7) becomes 1, Monday (1)
        // becomes 2 and Saturday (6) becomes 7.
        if (!isMondayFirstDay) {
            todayNumber = todayNumber % 7 + 1;
        }
        // A Wednesday gives 3 in a Monday-first week and 4 in a Sunday-first week.
        short todayDay = (short) todayNumber;
        // One calendar instance is reused to turn each row's year, month and day into a timestamp.
        Calendar cal2 = Calendar.getInstance(Locale.GERMANY);
        long byDayDif;


        // statDataArray and arrayDayWeek are filled together, so index i in one matches index i in
        // the other.
        ArrayList<WorkoutData> statDataArray = new ArrayList<>();
        ArrayList<Integer> arrayDayWeek = new ArrayList<>();

        // A fresh helper whose database is closed once the rows are copied.
        WorkoutDatabase obDB3 = new WorkoutDatabase(this);
        obDB3.db = obDB3.getReadableDatabase();

        //------------------------STATS DATA ARRAY ---------------
        ArrayList<WorkoutData> tempStatsArray = new ArrayList<>();

        // Groups rows by calendar day, skips IDs of 2 or less, orders by ID descending and keeps
        // at most ten groups; only those ten days can reach the chart. Columns 7 to 9 hold the
        // year, month and day.
        Cursor c = obDB3.db.rawQuery("Select SUM(DISTANCE), SUM(CALORIES), SUM(TIME_MILISEC), MAX(MAX_SPEED), SUM(ELEVATION_LOST), SUM(ELEVATION_GAIN), COUNT(*), YEAR, MONTH, DAY from main_table WHERE ID > 2 GROUP BY DAY, MONTH, YEAR ORDER BY ID DESC LIMIT 10", null);
        // On an empty result nothing is copied, and the seven bars stay 0.
        if (c.moveToFirst())
            do {
                WorkoutData tempStats = new WorkoutData();
                tempStats.id = 0;
                tempStats.distance = c.getDouble(0);
                tempStats.calories = c.getDouble(1);
                tempStats.timeMilisec = c.getDouble(2);
                tempStats.maxSpeed = c.getDouble(3);
                tempStats.elevationLost = c.getDouble(4);
                tempStats.elevationGain = c.getDouble(5);
                tempStats.minElevation = 0.0;
                tempStats.maxElevation = 0.0;
                tempStats.year = c.getInt(7);
                tempStats.month = c.getInt(8);
                tempStats.day = c.getInt(9);
                tempStats.count = c.getInt(6);
                tempStats.startTime = "";
                tempStats.stopTime = "";
                tempStats.latlonArray = "";
                tempStats.speedArray = "";
                tempStats.elevationArray = "";
                tempStats.distanceArray = "";
                tempStats.heartRateArray = "";
                tempStatsArray.add(tempStats);
            } while (c.moveToNext());

        c.close();
        obDB3.db.close();
        obDB3.close();

        // Walks the rows from last to first, appending to both parallel lists in the same step.
        for (int i = tempStatsArray.size() - 1; i >= 0; i--) {
            // Sets the calendar to midnight of the workout day, with the month converted back to
            // zero-based. Now minus that midnight, divided by 86,400,000 ms and truncated, gives
            // whole days back: 0 for today and 1 for yesterday.
            cal2.set(tempStatsArray.get(i).year, (tempStatsArray.get(i).month) - 1, (tempStatsArray.get(i).day), 0, 0, 0);
            long dif = (day1 - cal2.getTimeInMillis());
            byDayDif = dif / 86400000;
            // A day is kept only if it lies inside the current week, in slot todayDay - 1 - days
            // back. On a Wednesday with Monday first (todayDay 3), a Monday ride is 2 days back
            // and lands in slot 0, today's ride lands in slot 2, and last Sunday (3 days back) is
            // dropped.
            if (byDayDif < todayDay) {
                statDataArray.add(tempStatsArray.get(i));
                arrayDayWeek.add(todayDay - 1 - (int) byDayDif);
            }
        }


        ArrayList<BarEntry> DayDistanceEntry = new ArrayList<>();
        final ArrayList<Double> DayDistanceValue = new ArrayList<>();
        ArrayList<BarEntry> DayCalorieEntry = new ArrayList<>();
        final ArrayList<Double> DayCalorieValue = new ArrayList<>();
        ArrayList<BarEntry> DayTimeEntry = new ArrayList<>();
        final ArrayList<Double> DayTimeValue = new ArrayList<>();
        ArrayList<BarEntry> DayWorkoutEntry = new ArrayList<>();
        final ArrayList<Integer> DayWorkoutValue = new ArrayList<>();
        ArrayList<BarEntry> DayAvgSpeedEntry = new ArrayList<>();
        final ArrayList<Double> DayAvgSpeedValue = new ArrayList<>();
        ArrayList<BarEntry> DayMaxSpeedEntry = new ArrayList<>();
        final ArrayList<Double> DayMaxSpeedValue = new ArrayList<>();
        ArrayList<BarEntry> DayAvgPaceEntry = new ArrayList<>();
        final ArrayList<Double> DayAvgPaceValue = new ArrayList<>();
        ArrayList<BarEntry> DayMaxPaceEntry = new ArrayList<>();
        final ArrayList<Double> DayMaxPaceValue = new ArrayList<>();
        ArrayList<BarEntry> DayElevGainEntry = new ArrayList<>();
        final ArrayList<Double> DayElevGainValue = new ArrayList<>();
        ArrayList<BarEntry> DayElevLossEntry = new ArrayList<>();
        final ArrayList<Double> DayElevLossValue = new ArrayList<>();


        //------------- SET ZEROS-----------------------

        for (byte i = 0; i < 7; i = (byte) (i + 1)) {
            // One zero slot per weekday and measure, so days without rides draw as 0.
            DayDistanceValue.add(0.0);
            DayCalorieValue.add(0.0);
            DayTimeValue.add(0.0);
            DayWorkoutValue.add(0);
            DayAvgSpeedValue.add(0.0);
            DayMaxSpeedValue.add(0.0);
            DayAvgPaceValue.add(0.0);
            DayMaxPaceValue.add(0.0);
            DayElevGainValue.add(0.0);
            DayElevLossValue.add(0.0);
        }


        //-------------FILL VALUES FROM STATS TABLE-------------------------
        for (int i = 0; i < statDataArray.size(); i++) {
            // Drops any slot of 7 or more, which only a negative day count, that is a date after
            // now, can produce.
            if (arrayDayWeek.get(i) < 7) {
                tempTime = statDataArray.get(i).timeMilisec;
                tempTime = tempTime / 60000;
                DayDistanceValue.set(arrayDayWeek.get(i), statDataArray.get(i).distance);
                DayCalorieValue.set(arrayDayWeek.get(i), statDataArray.get(i).calories);
                DayTimeValue.set(arrayDayWeek.get(i), tempTime);
                DayWorkoutValue.set(arrayDayWeek.get(i), statDataArray.get(i).count);
                DayMaxSpeedValue.set(arrayDayWeek.get(i), statDataArray.get(i).maxSpeed);
                if (tempTime > 0 && statDataArray.get(i).distance > 0) {
                    DayAvgSpeedValue.set(arrayDayWeek.get(i), statDataArray.get(i).distance / (tempTime / 60));
                    DayAvgPaceValue.set(arrayDayWeek.get(i), tempTime / statDataArray.get(i).distance);
                } else {
                    DayAvgSpeedValue.set(arrayDayWeek.get(i), 0.0);
                    DayAvgPaceValue.set(arrayDayWeek.get(i), 0.0);
                }
                if (statDataArray.get(i).maxSpeed > 0)
                    DayMaxPaceValue.set(arrayDayWeek.get(i), 60 / statDataArray.get(i).maxSpeed);
                else
                    DayMaxPaceValue.set(arrayDayWeek.get(i), 0.0);
                DayElevGainValue.set(arrayDayWeek.get(i), statDataArray.get(i).elevationGain);
                DayElevLossValue.set(arrayDayWeek.get(i), statDataArray.get(i).elevationLost);
                // Only placed days are counted, so dropped slots do not affect the
                // isStatWithWorkouts divisor.
                Divider = Divider + 1;
            }
        }
        // The floor of 1 keeps the divisor above zero for a week with no rides.
        if (Divider < 1) {
            Divider = 1;
        }
        int xBarPos;

        // Zeroed because the fields persist across onResume calls.
        weekDistanceSum = 0;
        weekAvgSpeedSum = 0;
        weekMaxSpeedSum = 0;
        weekPaceSum = 0;
        weekMaxPaceSum = 0;
        weekElevGainSum = 0;
        weekElevLossSum = 0;
        weekCalorieSum = 0;
        weekTimeSum = 0;
        weekWorkoutSum = 0;


        for (int i = 0; i < 7; i++) {
            xBarPos = i;
            // Unless unitSystem equals "Metric", converts to miles, minutes per mile and feet, as
            // the other loaders do.
            if (unitSystem.equalsIgnoreCase("Metric")) {
                DayDistanceEntry.add(new BarEntry((float) xBarPos, Float.valueOf(DayDistanceValue.get(i) + "")));
                DayAvgSpeedEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayAvgSpeedValue.get(i)})));
                DayMaxSpeedEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayMaxSpeedValue.get(i)})));
                DayAvgPaceEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayAvgPaceValue.get(i)})));
                DayMaxPaceEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayMaxPaceValue.get(i)})));
                DayElevGainEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayElevGainValue.get(i)})));
                DayElevLossEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayElevLossValue.get(i)})));
                weekDistanceSum = weekDistanceSum + DayDistanceValue.get(i);
                weekAvgSpeedSum = weekAvgSpeedSum + DayAvgSpeedValue.get(i);
                weekMaxSpeedSum = weekMaxSpeedSum + DayMaxSpeedValue.get(i);
                weekPaceSum = weekPaceSum + DayAvgPaceValue.get(i);
                weekMaxPaceSum = weekMaxPaceSum + DayMaxPaceValue.get(i);
                weekElevGainSum = weekElevGainSum + DayElevGainValue.get(i);
                weekElevLossSum = weekElevLossSum + DayElevLossValue.get(i);
            } else {
                DayDistanceEntry.add(new BarEntry((float) xBarPos, Float.valueOf(DayDistanceValue.get(i) * 0.621371 + "")));
                DayAvgSpeedEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayAvgSpeedValue.get(i) * 0.621371})));
                DayMaxSpeedEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayMaxSpeedValue.get(i) * 0.621371})));
                DayAvgPaceEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayAvgPaceValue.get(i) / 0.621371})));
                DayMaxPaceEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayMaxPaceValue.get(i) / 0.621371})));
                DayElevGainEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayElevGainValue.get(i) * 3.28084})));
                DayElevLossEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayElevLossValue.get(i) * 3.28084})));
                weekDistanceSum = LabelHelper.accumulate(DayDistanceValue.get(i), 0.621371, weekDistanceSum);
                weekAvgSpeedSum = LabelHelper.accumulate(DayAvgSpeedValue.get(i), 0.621371, weekAvgSpeedSum);
                weekMaxSpeedSum = LabelHelper.accumulate(DayMaxSpeedValue.get(i), 0.621371, weekMaxSpeedSum);
                weekPaceSum = LabelHelper.accumulate(DayAvgPaceValue.get(i), 0.621371, weekPaceSum);
                weekMaxPaceSum = LabelHelper.accumulate(DayMaxPaceValue.get(i), 0.621371, weekMaxPaceSum);
                weekElevGainSum = LabelHelper.accumulate(DayElevGainValue.get(i), 3.28084, weekElevGainSum);
                weekElevLossSum = LabelHelper.accumulate(DayElevLossValue.get(i), 3.28084, weekElevLossSum);
            }
            DayCalorieEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayCalorieValue.get(i)})));
            DayTimeEntry.add(new BarEntry((float) xBarPos, LabelHelper.formatValue(Locale.US, "%.1f", new Object[]{DayTimeValue.get(i)})));
            DayWorkoutEntry.add(new BarEntry((float) xBarPos, DayWorkoutValue.get(i)));
            weekCalorieSum = weekCalorieSum + DayCalorieValue.get(i);
            weekTimeSum = weekTimeSum + DayTimeValue.get(i);
            weekWorkoutSum = weekWorkoutSum + DayWorkoutValue.get(i);
        }


        // Divides by 7, or by the placed days: 35 km this week averages 5 per day, or 17.5 over
        // two active days with isStatWithWorkouts.
        int divWeek = 7;
        if (isStatWithWorkouts) divWeek = (int) Divider;

        weekDistanceAvg = weekDistanceSum / divWeek;
        weekAvgSpeedAvg = weekAvgSpeedSum / divWeek;
        weekMaxSpeedAvg = weekMaxSpeedSum / divWeek;
        weekPaceAvg = weekPaceSum / divWeek;
        weekMaxPaceAvg = weekMaxPaceSum / divWeek;
        weekElevGainAvg = weekElevGainSum / divWeek;
        weekElevLossAvg = weekElevLossSum / divWeek;
        weekCalorieAvg = weekCalorieSum / divWeek;
        weekTimeAvg = weekTimeSum / divWeek;
        weekWorkoutAvg = weekWorkoutSum / divWeek;


        //---------------------------SET COLORED BARS-----------------------------------
        int set1TodayWeekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Today's slot in label order, read from the device calendar. Monday first maps Monday (2)
        // through Saturday (7) to 0 through 5 and Sunday to 6; Sunday first subtracts 1, giving
        // Sunday 0 and Saturday 6.
        if (isMondayFirstDay) {
            if (set1TodayWeekDay == Calendar.SUNDAY) {
                set1TodayWeekDay = 6;
            } else {
                set1TodayWeekDay -= 2;
            }
        } else {
            set1TodayWeekDay--;
        }

        BarDataSet set6, set7, set8, set9, set10, set11, set12;

        // Distance, calories and time use a value text size of 20 for their seven labels; the
        // other week sets use 14.
        if (unitSystem.equalsIgnoreCase("Imperial")) {
            set6 = createDataSet(DayDistanceEntry, LabelHelper.buildLabel(this, R.string.Distance, new StringBuilder(), ": ", R.string.mi), true, 20f, set1TodayWeekDay);
            set7 = createDataSet(DayAvgSpeedEntry, LabelHelper.buildLabel(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.mph), true, 14f, set1TodayWeekDay);
            set8 = createDataSet(DayMaxSpeedEntry, LabelHelper.buildLabel(this, R.string.max_speed, new StringBuilder(), ": ", R.string.mph), true, 14f, set1TodayWeekDay);
            StringBuilder avgPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.Avg_pace, avgPaceLabel, ": ", R.string.min);
            set9 = createDataSet(DayAvgPaceEntry, LabelHelper.appendUnit(avgPaceLabel, "/", this, R.string.mi), true, 14f, set1TodayWeekDay);
            StringBuilder maxPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.max_pace, maxPaceLabel, ": ", R.string.min);
            set10 = createDataSet(DayMaxPaceEntry, LabelHelper.appendUnit(maxPaceLabel, "/", this, R.string.mi), true, 14f, set1TodayWeekDay);
            set11 = createDataSet(DayElevGainEntry, LabelHelper.buildLabel(this, R.string.elevGain, new StringBuilder(), ": ", R.string.feet), true, 14f, set1TodayWeekDay);
            set12 = createDataSet(DayElevLossEntry, LabelHelper.buildLabel(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.feet), true, 14f, set1TodayWeekDay);
        } else {
            set6 = createDataSet(DayDistanceEntry, LabelHelper.buildLabel(this, R.string.Distance, new StringBuilder(), ": ", R.string.km), true, 20f, set1TodayWeekDay);
            set7 = createDataSet(DayAvgSpeedEntry, LabelHelper.buildLabel(this, R.string.Avg_speed, new StringBuilder(), ": ", R.string.kph), true, 14f, set1TodayWeekDay);
            set8 = createDataSet(DayMaxSpeedEntry, LabelHelper.buildLabel(this, R.string.max_speed, new StringBuilder(), ": ", R.string.kph), true, 14f, set1TodayWeekDay);
            StringBuilder avgPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.Avg_pace, avgPaceLabel, ": ", R.string.min);
            set9 = createDataSet(DayAvgPaceEntry, LabelHelper.appendUnit(avgPaceLabel, "/", this, R.string.km), true, 14f, set1TodayWeekDay);
            StringBuilder maxPaceLabel = new StringBuilder();
            LabelHelper.buildLabel(this, R.string.max_pace, maxPaceLabel, ": ", R.string.min);
            set10 = createDataSet(DayMaxPaceEntry, LabelHelper.appendUnit(maxPaceLabel, "/", this, R.string.km), true, 14f, set1TodayWeekDay);
            set11 = createDataSet(DayElevGainEntry, LabelHelper.buildLabel(this, R.string.elevGain, new StringBuilder(), ": ", R.string.m), true, 14f, set1TodayWeekDay);
            set12 = createDataSet(DayElevLossEntry, LabelHelper.buildLabel(this, R.string.elevLoss, new StringBuilder(), ": ", R.string.m), true, 14f, set1TodayWeekDay);
        }
        // The distance, calorie and time lists each get their one set.
        weekDistanceSets = new ArrayList<>();
        weekDistanceSets.add(set6);

        BarDataSet set5 = createDataSet(DayCalorieEntry, LabelHelper.buildLabel(this, R.string.Calories, new StringBuilder(), ": ", R.string.kcal), false, 20f, set1TodayWeekDay);
        weekCalorieSets = new ArrayList<>();
        weekCalorieSets.add(set5);

        BarDataSet set13 = createDataSet(DayTimeEntry, LabelHelper.buildLabel(this, R.string.Time, new StringBuilder(), ": ", R.string.min), true, 20f, set1TodayWeekDay);
        weekTimeSets = new ArrayList<>();
        weekTimeSets.add(set13);

        // one data set per chart type
        BarDataSet set = createDataSet(DayWorkoutEntry, getResources().getString(R.string.workouts), false, 14f, set1TodayWeekDay);
        // The same offset chain as the other loaders: each addSet call gets a list with its own
        // measure's set, and the result becomes the next list. set12 is added to the last list
        // directly, so the line order fixes which set belongs to which measure.
        weekWorkoutSets = new ArrayList<>();
        weekAvgSpeedSets = LabelHelper.addSet(weekWorkoutSets, set);
        weekMaxSpeedSets = LabelHelper.addSet(weekAvgSpeedSets, set7);
        weekAvgPaceSets = LabelHelper.addSet(weekMaxSpeedSets, set8);
        weekMaxPaceSets = LabelHelper.addSet(weekAvgPaceSets, set9);
        weekElevGainSets = LabelHelper.addSet(weekMaxPaceSets, set10);
        weekElevLossSets = LabelHelper.addSet(weekElevGainSets, set11);
        weekElevLossSets.add(set12);


    }
}
