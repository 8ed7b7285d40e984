/*
 * Shows workout totals for two periods side by side, the earlier in the first column and the later
 * in the second, with a difference cell and an up or down arrow for each metric. onCreate binds
 * every view into fields, wires the back and period buttons, reads the units preference and starts
 * a background loader. The per-period totals live in public fields that refreshStats only reads,
 * choosing year, month, week or day values by periodMode. refreshStats fills both columns,
 * converting to miles, feet and mph unless the units setting is Metric. It then computes
 * later-minus-earlier differences and hands them to showDiffValue or showTimeDiffValue. Durations
 * and paces appear on Chronometer views that are not started here, so setting a base only fixes
 * their displayed text.
 */
package com.renreto.fitness.cycling.bike;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.WorkoutDatabase;
import unnamed.ClickDispatcher;
import unnamed.DataLoadThread;
import unnamed.PeriodButtonListener;
import unnamed.WindowInsetsHelper;

public class Compare extends BaseActivity {
    /**
     * Only the values 1 to 4 select a column branch in refreshStats; for any other value that
     * first chain writes nothing, while the later pace, speed and workout checks fall through to
     * the day fields.
     */
    public byte periodMode = 1; // 1=year, 2=month, 3=week, 4=day

	/**
	 * Each metric has a year, month, week and day pair: suffix 1 feeds the left column (previous
	 * year, last week, yesterday) and suffix 2 the right one (selected year, this week, today).
	 * Distances are in km, elevation in m, speed in km/h and calories in kcal, as the Metric
	 * branch labels them without conversion.
	 */
	public double yearDist1;
	public double yearDist2;
	public double monthDist1;
	public double monthDist2;
	public double weekDist1;
	public double weekDist2;
	public double dayDist1;
	public double dayDist2;
	public double yearCal1;
	public double yearCal2;
	public double monthCal1;
	public double monthCal2;
	public double weekCal1;
	public double weekCal2;
	public double dayCal1;
	public double dayCal2;
	public double yearElevGain1;
	public double yearElevGain2;
	public double monthElevGain1;
	public double monthElevGain2;
	public double weekElevGain1;
	public double weekElevGain2;
	public double dayElevGain1;
	public double dayElevGain2;
	public double yearElevLost1;
	public double yearElevLost2;
	public double monthElevLost1;
	public double monthElevLost2;
	public double weekElevLost1;
	public double weekElevLost2;
	public double dayElevLost1;
	public double dayElevLost2;
	/**
	 * Pace and time are durations in milliseconds, since refreshStats subtracts them from
	 * SystemClock.elapsedRealtime to set a Chronometer base; pace is per kilometre, as the
	 * imperial branch divides it by 0.621371 to get the longer per-mile time.
	 */
	public double yearPace1;
	public double yearPace2;
	public double monthPace1;
	public double monthPace2;
	public double weekPace1;
	public double weekPace2;
	public double dayPace1;
	public double dayPace2;
	public double yearSpeed1;
	public double yearSpeed2;
	public double monthSpeed1;
	public double monthSpeed2;
	public double weekSpeed1;
	public double weekSpeed2;
	public double daySpeed1;
	public double daySpeed2;
	public double yearTime1;
	public double yearTime2;
	public double monthTime1;
	public double monthTime2;
	public double weekTime1;
	public double weekTime2;
	public double dayTime1;
	public double dayTime2;
	/**
	 * Workout counts gate the pace and speed cells: a side with zero workouts shows a dash even if
	 * its pace or speed field is nonzero.
	 */
	public int yearWorkouts1;
	public int yearWorkouts2;
	public int monthWorkouts1;
	public int monthWorkouts2;
	public int weekWorkouts1;
	public int weekWorkouts2;
	public int dayWorkouts1;
	public int dayWorkouts2;
	/**
	 * Compared case-insensitively with "Metric"; any other value selects the miles, feet and mph
	 * branch.
	 */
	public String units;
	public TextView titleView1;
	public TextView titleView2;
	public TextView distView1;
	public TextView distView2;
	public TextView calView1;
	public TextView calView2;
	public TextView elevGainView1;
	public TextView elevGainView2;
	public TextView elevLostView1;
	public TextView elevLostView2;
	public TextView avgSpeedView1;
	public TextView avgSpeedView2;
	/**
	 * Chronometers hold durations so that setBase renders milliseconds as MM:SS or H:MM:SS; they
	 * are not started here, so the text stays fixed.
	 */
	public Chronometer timeView1;
	public Chronometer timeView2;
	public Chronometer paceView1;
	public Chronometer paceView2;
	public TextView workoutView1;
	public TextView workoutView2;
	public TextView distDiffView;
	public TextView calDiffView;
	public TextView elevGainDiffView;
	public TextView elevLostDiffView;
	public TextView speedDiffView;
	public Chronometer paceDiffView;
	public Chronometer timeDiffView;
	public TextView workoutDiffView;
	public ImageView distDiffArrow;
	public ImageView calDiffArrow;
	public ImageView elevGainDiffArrow;
	public ImageView elevLostDiffArrow;
	public ImageView paceDiffArrow;
	public ImageView speedDiffArrow;
	public ImageView timeDiffArrow;
	public ImageView workoutDiffArrow;
	/**
	 * Each diff is second column minus first, kept in stored metric units, so a positive value
	 * means the later period is higher; unit conversion for display happens on local copies in
	 * refreshStats.
	 */
	public double distDiff;
	public double timeDiff;
	public double calDiff;
	public double elevGainDiff;
	public double elevLostDiff;
	public double paceDiff;
	public double speedDiff;
	public int workoutDiff;
	/**
	 * Month numbers from 1 to 12, passed to monthName to build the month-mode titles.
	 */
	public int titleMonth1;
	public int titleMonth2;
	/**
	 * Year mode titles the columns selectedYear - 1 and selectedYear.
	 */
	public int selectedYear;
	public WorkoutDatabase statsSource;
	public int spareInt1;
	public int spareInt2;
	public int spareInt3;
	public static final int DEFAULT_MODE;

	static {
		DEFAULT_MODE = 0;
	}

	@Override
	public final void onCreate (Bundle savedState) {
		// super.onCreate must run before setContentView and the findViewById calls below, which
		// all read from the inflated layout.
		super.onCreate(savedState);
		setContentView(R.layout.activity_compare);
		WindowInsetsHelper.applyInsets(this, findViewById(R.id.layCompare));
		WindowInsetsHelper.setupWindow(this);

		// Mode 0 is Context.MODE_PRIVATE; only the units key is read from these preferences.
		SharedPreferences settings = getSharedPreferences("qA1sa2", 0);

		// Every view is kept in a field because refreshStats writes to it after onCreate returns;
		// a missing id here would only surface there as a NullPointerException.
		distView1 = (TextView) findViewById(R.id.tvDist1);
		distView2 = (TextView) findViewById(R.id.tvDist2);
		timeView1 = (Chronometer) findViewById(R.id.chrono1);
		timeView2 = (Chronometer) findViewById(R.id.chrono2);
		calView1 = (TextView) findViewById(R.id.tvCal1);
		calView2 = (TextView) findViewById(R.id.tvCal2);
		elevGainView1 = (TextView) findViewById(R.id.tvElevGain1);
		elevGainView2 = (TextView) findViewById(R.id.tvElevGain2);
		elevLostView1 = (TextView) findViewById(R.id.tvElevLost1);
		elevLostView2 = (TextView) findViewById(R.id.tvElevLost2);
		workoutView1 = (TextView) findViewById(R.id.tvWorkout1);
		workoutView2 = (TextView) findViewById(R.id.tvWorkout2);
		avgSpeedView1 = (TextView) findViewById(R.id.tvAvgSpeed1);
		avgSpeedView2 = (TextView) findViewById(R.id.tvAvgSpeed2);
		paceView1 = (Chronometer) findViewById(R.id.chronoPace1);
		paceView2 = (Chronometer) findViewById(R.id.chronoPace2);

		// The time and pace differences use Chronometers too, so their gaps render as durations
		// like the columns do.
		distDiffView = (TextView) findViewById(R.id.tvDiff1);
		timeDiffView = (Chronometer) findViewById(R.id.chronoDiff2);
		calDiffView = (TextView) findViewById(R.id.tvDiff3);
		elevGainDiffView = (TextView) findViewById(R.id.tvDiff4);
		elevLostDiffView = (TextView) findViewById(R.id.tvDiff5);
		speedDiffView = (TextView) findViewById(R.id.tvDiff8);
		paceDiffView = (Chronometer) findViewById(R.id.chronoDiff6);
		workoutDiffView = (TextView) findViewById(R.id.tvDiff7);

		titleView1 = (TextView) findViewById(R.id.tvTitle1);
		titleView2 = (TextView) findViewById(R.id.tvTitle2);

		Button btnYear = (Button) findViewById(R.id.btnYear);
		Button btnMonth = (Button) findViewById(R.id.btnMonth);
		Button btnWeek = (Button) findViewById(R.id.btnWeek);
		Button btnDay = (Button) findViewById(R.id.btnDay);

		// Each arrow pairs with the difference view of the same metric and is switched between the
		// up and down drawables, or hidden, by refreshStats and the two show helpers.
		workoutDiffArrow = (ImageView) findViewById(R.id.imageView14);
		distDiffArrow = (ImageView) findViewById(R.id.imageView2);
		timeDiffArrow = (ImageView) findViewById(R.id.imageView4);
		calDiffArrow = (ImageView) findViewById(R.id.imageView6);
		elevGainDiffArrow = (ImageView) findViewById(R.id.imageView8);
		elevLostDiffArrow = (ImageView) findViewById(R.id.imageView10);
		paceDiffArrow = (ImageView) findViewById(R.id.imageView12);
		speedDiffArrow = (ImageView) findViewById(R.id.imageView16);

	    TextView title = (TextView) findViewById(R.id.tvTitle);

		ImageView back = (ImageView) this.findViewById(R.id.ivBack);

		ImageView share = (ImageView) this.findViewById(R.id.ivShare);


		title.setText(getResources().getText(R.string.Compare));
		// GONE removes the unused share icon from the header layout entirely instead of leaving an
		// empty slot.
		share.setVisibility(View.GONE);
		back.setOnClickListener(new ClickDispatcher(this, (byte) 10));
		// Each of the four period listeners receives all four buttons plus a distinct index from 0
		// to 3.
		btnYear.setOnClickListener(new PeriodButtonListener(this, btnYear, btnMonth, btnWeek, btnDay, (byte) 0));
		btnMonth.setOnClickListener(new PeriodButtonListener(this, btnYear, btnMonth, btnWeek, btnDay, (byte) 1));
		btnWeek.setOnClickListener(new PeriodButtonListener(this, btnYear, btnMonth, btnWeek, btnDay, (byte) 2));
		btnDay.setOnClickListener(new PeriodButtonListener(this, btnYear, btnMonth, btnWeek, btnDay, (byte) 3));

		// units must be assigned before anything calls refreshStats, whose first unit check would
		// otherwise throw on null; the default makes a fresh install metric.
		units = settings.getString("units", "Metric");

		// Started only after every view field and units are assigned, since refreshStats
		// dereferences all of them without null checks.
		new DataLoadThread(this, (byte) 5).start();
	}

	/**
	 * Maps 1 to 12 onto localized month names from string resources; any other number, such as 0
	 * or 13, falls through to the fixed, unlocalized "jan".
	 */
	public final String monthName(int month) {
		switch(month) {
			case 1: return getResources().getString(R.string.January);
			case 2: return getResources().getString(R.string.February);
			case 3: return getResources().getString(R.string.March);
			case 4: return getResources().getString(R.string.April);
			case 5: return getResources().getString(R.string.May);
			case 6: return getResources().getString(R.string.June);
			case 7: return getResources().getString(R.string.July);
			case 8: return getResources().getString(R.string.August);
			case 9: return getResources().getString(R.string.September);
			case 10: return getResources().getString(R.string.October);
			case 11: return getResources().getString(R.string.November);
			case 12: return getResources().getString(R.string.December);
		}
		return "jan";
	}

    /**
     * Redraws both columns and every difference cell for the current periodMode from the stored
     * totals, recomputing the diff fields on each call, so calling it again after periodMode or
     * the totals change fully refreshes the screen. Like any Android view update it has to run on
     * the UI thread.
     */
    public final void refreshStats() {
	    // This em dash stands in for any value that is zero, missing or too small to show.
	    String blankTime = "—";
		if (periodMode == 1) {
			// Concatenating with "" passes text; setText with a bare int would be read as a
			// resource id.
			titleView1.setText("" + (selectedYear - 1));
			titleView2.setText("" + selectedYear);

			// Imperial display multiplies km by 0.621371 and m by 3.28084; for example 10 km shows
			// as 6.2 mi and 100 m as 328.1 feet.
			if (units.equalsIgnoreCase("Metric")) {
				distView1.setText(String.format("%.1f", yearDist1) + " " + getResources().getString(R.string.km));
				distView2.setText(String.format("%.1f", yearDist2) + " " + getResources().getString(R.string.km));
				elevGainView1.setText(String.format("%.1f", yearElevGain1) + " " + getResources().getString(R.string.m));
				elevGainView2.setText(String.format("%.1f", yearElevGain2) + " " + getResources().getString(R.string.m));
				elevLostView1.setText(String.format("%.1f", yearElevLost1) + " " + getResources().getString(R.string.m));
				elevLostView2.setText(String.format("%.1f", yearElevLost2) + " " + getResources().getString(R.string.m));
				avgSpeedView1.setText(String.format("%.1f", yearSpeed1) + " " + getResources().getString(R.string.kph));
				avgSpeedView2.setText(String.format("%.1f", yearSpeed2) + " " + getResources().getString(R.string.kph));
				// A base of now minus the duration makes the stopped Chronometer display exactly
				// that duration.
				paceView1.setBase(SystemClock.elapsedRealtime() - (long) yearPace1);
				paceView2.setBase(SystemClock.elapsedRealtime() - (long) yearPace2);
			} else {
				distView1.setText(String.format("%.1f", yearDist1 * 0.621371) + " " + getResources().getString(R.string.mi));
				distView2.setText(String.format("%.1f", yearDist2 * 0.621371) + " " + getResources().getString(R.string.mi));
				elevGainView1.setText(String.format("%.1f", yearElevGain1 * 3.28084) + " " + getResources().getString(R.string.feet));
				elevGainView2.setText(String.format("%.1f", yearElevGain2 * 3.28084) + " " + getResources().getString(R.string.feet));
				elevLostView1.setText(String.format("%.1f", yearElevLost1 * 3.28084) + " " + getResources().getString(R.string.feet));
				elevLostView2.setText(String.format("%.1f", yearElevLost2 * 3.28084) + " " + getResources().getString(R.string.feet));
				avgSpeedView1.setText(String.format("%.1f", yearSpeed1 * 0.621371) + " " + getResources().getString(R.string.mph));
				avgSpeedView2.setText(String.format("%.1f", yearSpeed2 * 0.621371) + " " + getResources().getString(R.string.mph));
				// Pace is time per distance, so converting to per-mile divides by 0.621371: 180000
				// ms per km becomes about 289680 ms, shown as 04:49.
				paceView1.setBase(SystemClock.elapsedRealtime() - (long) (yearPace1 / 0.621371));
				paceView2.setBase(SystemClock.elapsedRealtime() - (long) (yearPace2 / 0.621371));
			}

			// Chronometer prints MM:SS below one hour (3600000 ms) and H:MM:SS above it, so the
			// 00: prefix gives short totals the same three-part shape: 2700000 ms shows 00:45:00
			// and 5400000 ms shows 1:30:00. The format is set before setBase because setBase
			// redraws the text at once.
			if (yearTime1 < 3600000) {
				timeView1.setFormat("00:%s");
			} else {
				timeView1.setFormat("%s");
			}
			timeView1.setBase(SystemClock.elapsedRealtime() - (long) yearTime1);

			if (yearTime2 < 3600000) {
				timeView2.setFormat("00:%s");
			} else {
				timeView2.setFormat("%s");
			}
			timeView2.setBase(SystemClock.elapsedRealtime() - (long) yearTime2);

			calView1.setText(String.format("%.1f", yearCal1) + " " + getResources().getString(R.string.kcal));
			calView2.setText(String.format("%.1f", yearCal2) + " " + getResources().getString(R.string.kcal));
			workoutView1.setText(yearWorkouts1 + "");
			workoutView2.setText(yearWorkouts2 + "");
			
			// Differences are taken in stored metric units, always later minus earlier; for
			// example 12 then 15 workouts give +3.
			workoutDiff = yearWorkouts2 - yearWorkouts1;
			distDiff = yearDist2 - yearDist1;
			calDiff = yearCal2 - yearCal1;
			elevGainDiff = yearElevGain2 - yearElevGain1;
			elevLostDiff = yearElevLost2 - yearElevLost1;
			paceDiff = yearPace2 - yearPace1;
			speedDiff = yearSpeed2 - yearSpeed1;
			timeDiff = yearTime2 - yearTime1;
		}
		
		else if (periodMode == 2) {
			// Unlike year mode, month titles come from titleMonth1 and titleMonth2 rather than
			// selectedYear, so those fields must hold 1 to 12 for this mode.
			titleView1.setText(monthName(titleMonth1));
			titleView2.setText(monthName(titleMonth2));

			if (units.equalsIgnoreCase("Metric")) {
				distView1.setText(String.format("%.1f", monthDist1) + " " + getResources().getString(R.string.km));
				distView2.setText(String.format("%.1f", monthDist2) + " " + getResources().getString(R.string.km));
				elevGainView1.setText(String.format("%.1f", monthElevGain1) + " " + getResources().getString(R.string.m));
				elevGainView2.setText(String.format("%.1f", monthElevGain2) + " " + getResources().getString(R.string.m));
				elevLostView1.setText(String.format("%.1f", monthElevLost1) + " " + getResources().getString(R.string.m));
				elevLostView2.setText(String.format("%.1f", monthElevLost2) + " " + getResources().getString(R.string.m));
				avgSpeedView1.setText(String.format("%.1f", monthSpeed1) + " " + getResources().getString(R.string.kph));
				avgSpeedView2.setText(String.format("%.1f", monthSpeed2) + " " + getResources().getString(R.string.kph));
				paceView1.setBase(SystemClock.elapsedRealtime() - (long) monthPace1);
				paceView2.setBase(SystemClock.elapsedRealtime() - (long) monthPace2);
			} else {
				distView1.setText(String.format("%.1f", monthDist1 * 0.621371) + " " + getResources().getString(R.string.mi));
				distView2.setText(String.format("%.1f", monthDist2 * 0.621371) + " " + getResources().getString(R.string.mi));
				elevGainView1.setText(String.format("%.1f", monthElevGain1 * 3.28084) + " " + getResources().getString(R.string.feet));
				elevGainView2.setText(String.format("%.1f", monthElevGain2 * 3.28084) + " " + getResources().getString(R.string.feet));
				elevLostView1.setText(String.format("%.1f", monthElevLost1 * 3.28084) + " " + getResources().getString(R.string.feet));
				elevLostView2.setText(String.format("%.1f", monthElevLost2 * 3.28084) + " " + getResources().getString(R.string.feet));
				avgSpeedView1.setText(String.format("%.1f", monthSpeed1 * 0.621371) + " " + getResources().getString(R.string.mph));
				avgSpeedView2.setText(String.format("%.1f", monthSpeed2 * 0.621371) + " " + getResources().getString(R.string.mph));
				paceView1.setBase(SystemClock.elapsedRealtime() - (long) (monthPace1 / 0.621371));
				paceView2.setBase(SystemClock.elapsedRealtime() - (long) (monthPace2 / 0.621371));
			}

			if (monthTime1 < 3600000) {
				timeView1.setFormat("00:%s");
			} else {
				timeView1.setFormat("%s");
			}
			timeView1.setBase(SystemClock.elapsedRealtime() - (long) monthTime1);

			if (monthTime2 < 3600000) {
				timeView2.setFormat("00:%s");
			} else {
				timeView2.setFormat("%s");
			}
			timeView2.setBase(SystemClock.elapsedRealtime() - (long) monthTime2);

			calView1.setText(String.format("%.1f", monthCal1) + " " + getResources().getString(R.string.kcal));
			calView2.setText(String.format("%.1f", monthCal2) + " " + getResources().getString(R.string.kcal));
			workoutView1.setText(monthWorkouts1 + "");
			workoutView2.setText(monthWorkouts2 + "");
			
			workoutDiff = monthWorkouts2 - monthWorkouts1;
			distDiff = monthDist2 - monthDist1;
			calDiff = monthCal2 - monthCal1;
			elevGainDiff = monthElevGain2 - monthElevGain1;
			elevLostDiff = monthElevLost2 - monthElevLost1;
			paceDiff = monthPace2 - monthPace1;
			speedDiff = monthSpeed2 - monthSpeed1;
			timeDiff = monthTime2 - monthTime1;
		}
		
		else if (periodMode == 3) {
			// Week and day modes use fixed localized labels, so no date field is read for their
			// titles.
			titleView1.setText(getResources().getString(R.string.Last_week));
			titleView2.setText(getResources().getString(R.string.This_week));

			if (units.equalsIgnoreCase("Metric")) {
				distView1.setText(String.format("%.1f", weekDist1) + " " + getResources().getString(R.string.km));
				distView2.setText(String.format("%.1f", weekDist2) + " " + getResources().getString(R.string.km));
				elevGainView1.setText(String.format("%.1f", weekElevGain1) + " " + getResources().getString(R.string.m));
				elevGainView2.setText(String.format("%.1f", weekElevGain2) + " " + getResources().getString(R.string.m));
				elevLostView1.setText(String.format("%.1f", weekElevLost1) + " " + getResources().getString(R.string.m));
				elevLostView2.setText(String.format("%.1f", weekElevLost2) + " " + getResources().getString(R.string.m));
				avgSpeedView1.setText(String.format("%.1f", weekSpeed1) + " " + getResources().getString(R.string.kph));
				avgSpeedView2.setText(String.format("%.1f", weekSpeed2) + " " + getResources().getString(R.string.kph));

				paceView1.setBase(SystemClock.elapsedRealtime() - (long) weekPace1);
				paceView2.setBase(SystemClock.elapsedRealtime() - (long) weekPace2);
			} else {
				distView1.setText(String.format("%.1f", weekDist1 * 0.621371) + " " + getResources().getString(R.string.mi));
				distView2.setText(String.format("%.1f", weekDist2 * 0.621371) + " " + getResources().getString(R.string.mi));
				elevGainView1.setText(String.format("%.1f", weekElevGain1 * 3.28084) + " " + getResources().getString(R.string.feet));
				elevGainView2.setText(String.format("%.1f", weekElevGain2 * 3.28084) + " " + getResources().getString(R.string.feet));
				elevLostView1.setText(String.format("%.1f", weekElevLost1 * 3.28084) + " " + getResources().getString(R.string.feet));
				elevLostView2.setText(String.format("%.1f", weekElevLost2 * 3.28084) + " " + getResources().getString(R.string.feet));
				avgSpeedView1.setText(String.format("%.1f", weekSpeed1 * 0.621371) + " " + getResources().getString(R.string.mph));
				avgSpeedView2.setText(String.format("%.1f", weekSpeed2 * 0.621371) + " " + getResources().getString(R.string.mph));
				paceView1.setBase(SystemClock.elapsedRealtime() - (long) (weekPace1 / 0.621371));
				paceView2.setBase(SystemClock.elapsedRealtime() - (long) (weekPace2 / 0.621371));
			}

			if (weekTime1 < 3600000) {
				timeView1.setFormat("00:%s");
			} else {
				timeView1.setFormat("%s");
			}
			timeView1.setBase(SystemClock.elapsedRealtime() - (long) weekTime1);

			if (weekTime2 < 3600000) {
				timeView2.setFormat("00:%s");
			} else {
				timeView2.setFormat("%s");
			}
			timeView2.setBase(SystemClock.elapsedRealtime() - (long) weekTime2);

			calView1.setText(String.format("%.1f", weekCal1) + " " + getResources().getString(R.string.kcal));
			calView2.setText(String.format("%.1f", weekCal2) + " " + getResources().getString(R.string.kcal));
			workoutView1.setText(weekWorkouts1 + "");
			workoutView2.setText(weekWorkouts2 + "");

			workoutDiff = weekWorkouts2 - weekWorkouts1;
			distDiff = weekDist2 - weekDist1;
			calDiff = weekCal2 - weekCal1;
			elevGainDiff = weekElevGain2 - weekElevGain1;
			elevLostDiff = weekElevLost2 - weekElevLost1;
			paceDiff = weekPace2 - weekPace1;
			speedDiff = weekSpeed2 - weekSpeed1;
			timeDiff = weekTime2 - weekTime1;
		}
		
		else if (periodMode == 4) {
			titleView1.setText(getResources().getString(R.string.Yesterday));
			titleView2.setText(getResources().getString(R.string.Today));

			if (units.equalsIgnoreCase("Metric")) {
				distView1.setText(String.format("%.1f", dayDist1) + " " + getResources().getString(R.string.km));
				distView2.setText(String.format("%.1f", dayDist2) + " " + getResources().getString(R.string.km));
				elevGainView1.setText(String.format("%.1f", dayElevGain1) + " " + getResources().getString(R.string.m));
				elevGainView2.setText(String.format("%.1f", dayElevGain2) + " " + getResources().getString(R.string.m));
				elevLostView1.setText(String.format("%.1f", dayElevLost1) + " " + getResources().getString(R.string.m));
				elevLostView2.setText(String.format("%.1f", dayElevLost2) + " " + getResources().getString(R.string.m));
				avgSpeedView1.setText(String.format("%.1f", daySpeed1) + " " + getResources().getString(R.string.kph));
				avgSpeedView2.setText(String.format("%.1f", daySpeed2) + " " + getResources().getString(R.string.kph));
				paceView1.setBase(SystemClock.elapsedRealtime() - (long) dayPace1);
				paceView2.setBase(SystemClock.elapsedRealtime() - (long) dayPace2);
			} else {
				distView1.setText(String.format("%.1f", dayDist1 * 0.621371) + " " + getResources().getString(R.string.mi));
				distView2.setText(String.format("%.1f", dayDist2 * 0.621371) + " " + getResources().getString(R.string.mi));
				elevGainView1.setText(String.format("%.1f", dayElevGain1 * 3.28084) + " " + getResources().getString(R.string.feet));
				elevGainView2.setText(String.format("%.1f", dayElevGain2 * 3.28084) + " " + getResources().getString(R.string.feet));
				elevLostView1.setText(String.format("%.1f", dayElevLost1 * 3.28084) + " " + getResources().getString(R.string.feet));
				elevLostView2.setText(String.format("%.1f", dayElevLost2 * 3.28084) + " " + getResources().getString(R.string.feet));
				avgSpeedView1.setText(String.format("%.1f", daySpeed1 * 0.621371) + " " + getResources().getString(R.string.mph));
				avgSpeedView2.setText(String.format("%.1f", daySpeed2 * 0.621371) + " " + getResources().getString(R.string.mph));
				paceView1.setBase(SystemClock.elapsedRealtime() - (long) (dayPace1 / 0.621371));
				paceView2.setBase(SystemClock.elapsedRealtime() - (long) (dayPace2 / 0.621371));
			}

			if (dayTime1 < 3600000) {
				timeView1.setFormat("00:%s");
			} else {
				timeView1.setFormat("%s");
			}
			timeView1.setBase(SystemClock.elapsedRealtime() - (long) dayTime1);

			if (dayTime2 < 3600000) {
				timeView2.setFormat("00:%s");
			} else {
				timeView2.setFormat("%s");
			}
			timeView2.setBase(SystemClock.elapsedRealtime() - (long) dayTime2);

			calView1.setText(String.format("%.1f", dayCal1) + " " + getResources().getString(R.string.kcal));
			calView2.setText(String.format("%.1f", dayCal2) + " " + getResources().getString(R.string.kcal));
			workoutView1.setText(dayWorkouts1 + "");
			workoutView2.setText(dayWorkouts2 + "");

			workoutDiff = dayWorkouts2 - dayWorkouts1;
			distDiff = dayDist2 - dayDist1;
			calDiff = dayCal2 - dayCal1;
			elevGainDiff = dayElevGain2 - dayElevGain1;
			elevLostDiff = dayElevLost2 - dayElevLost1;
			paceDiff = dayPace2 - dayPace1;
			speedDiff = daySpeed2 - daySpeed1;
			timeDiff = dayTime2 - dayTime1;
		}

		// Conversion is applied to copies so the diff fields stay metric; calories and time need
		// no conversion and are passed through unchanged.
		double displayDistDiff = distDiff;
		double displayElevGainDiff = elevGainDiff;
		double displayElevLostDiff = elevLostDiff;
		double displayPaceDiff = paceDiff;
		double displaySpeedDiff = speedDiff;
		if (!units.equalsIgnoreCase("Metric")) {
			displayDistDiff = distDiff * 0.621371;
			displayElevGainDiff = elevGainDiff * 3.28084;
			displayElevLostDiff = elevLostDiff * 3.28084;
			// Pace is divided rather than multiplied, matching the per-mile conversion of each
			// column: a 10000 ms per km gap becomes about 16093 ms per mile.
			displayPaceDiff = paceDiff / 0.621371;
			displaySpeedDiff = speedDiff * 0.621371;
		}

		// Workout counts are integers, so only an exact zero gets the dash; otherwise the
		// magnitude is shown and the arrow carries the sign.
		if (workoutDiff == 0) {
			workoutDiffView.setText(blankTime);
			workoutDiffArrow.setVisibility(View.INVISIBLE);
		} else {
			workoutDiffView.setText(Math.abs(workoutDiff) + "");
			if (workoutDiff > 0) {
				workoutDiffArrow.setImageResource(R.drawable.t_up);
			} else {
				workoutDiffArrow.setImageResource(R.drawable.t_down);
			}
			workoutDiffArrow.setVisibility(View.VISIBLE);
		}

		// Distance, calories and elevation use the one-decimal helper, which gives a positive
		// difference the up arrow.
		showDiffValue(distDiffView, distDiffArrow, displayDistDiff);
		// Total time passes lowerIsBetter false, so more riding time earns the up arrow.
		showTimeDiffValue(timeDiffView, timeDiffArrow, timeDiff, false);
		showDiffValue(calDiffView, calDiffArrow, calDiff);
		showDiffValue(elevGainDiffView, elevGainDiffArrow, displayElevGainDiff);
		showDiffValue(elevLostDiffView, elevLostDiffArrow, displayElevLostDiff);

		// The period's raw pace, speed and workout values are picked again so the availability
		// checks below test stored values, not formatted text; any mode other than 1 to 3 takes
		// the day fields.
		double pace1;
		double pace2;
		double speed1;
		double speed2;
		int workouts1;
		int workouts2;
		if (periodMode == 1) {
			pace1 = yearPace1;
			pace2 = yearPace2;
			speed1 = yearSpeed1;
			speed2 = yearSpeed2;
			workouts1 = yearWorkouts1;
			workouts2 = yearWorkouts2;
		} else if (periodMode == 2) {
			pace1 = monthPace1;
			pace2 = monthPace2;
			speed1 = monthSpeed1;
			speed2 = monthSpeed2;
			workouts1 = monthWorkouts1;
			workouts2 = monthWorkouts2;
		} else if (periodMode == 3) {
			pace1 = weekPace1;
			pace2 = weekPace2;
			speed1 = weekSpeed1;
			speed2 = weekSpeed2;
			workouts1 = weekWorkouts1;
			workouts2 = weekWorkouts2;
		} else {
			pace1 = dayPace1;
			pace2 = dayPace2;
			speed1 = daySpeed1;
			speed2 = daySpeed2;
			workouts1 = dayWorkouts1;
			workouts2 = dayWorkouts2;
		}

		// A side counts as having a pace or speed only with at least one workout and a positive
		// value, which also rules out the zero an empty period leaves.
		boolean hasPace1 = workouts1 > 0 && pace1 > 0;
		boolean hasPace2 = workouts2 > 0 && pace2 > 0;
		boolean hasSpeed1 = workouts1 > 0 && speed1 > 0;
		boolean hasSpeed2 = workouts2 > 0 && speed2 > 0;

		// These dashes overwrite text written in the branches above; they must come after the
		// setBase calls, because setBase rewrites a Chronometer's text.
		if (!hasPace1) {
			paceView1.setText(blankTime);
		}
		if (!hasPace2) {
			paceView2.setText(blankTime);
		}
		if (!hasSpeed1) {
			avgSpeedView1.setText(blankTime);
		}
		if (!hasSpeed2) {
			avgSpeedView2.setText(blankTime);
		}

		// The pace difference is blanked unless both sides are valid, since a gap against a
		// missing value has no meaning.
		if (!hasPace1 || !hasPace2) {
			paceDiffView.setText(blankTime);
			paceDiffArrow.setVisibility(View.INVISIBLE);
		} else {
			// Pace passes lowerIsBetter true: a faster later pace, such as 170000 against 180000
			// ms per km, gives a negative difference and still the up arrow.
			showTimeDiffValue(paceDiffView, paceDiffArrow, displayPaceDiff, true);
		}

		// Speed follows the same both-sides rule, but uses the decimal helper because a higher
		// speed is already a positive difference.
		if (!hasSpeed1 || !hasSpeed2) {
			speedDiffView.setText(blankTime);
			speedDiffArrow.setVisibility(View.INVISIBLE);
		} else {
			showDiffValue(speedDiffView, speedDiffArrow, displaySpeedDiff);
		}
	}

	/**
	 * Shows the magnitude of a numeric difference with one decimal and lets the arrow carry the
	 * direction; it touches only the two views passed in, which is why it can be static.
	 */
	public static void showDiffValue(TextView diffView, ImageView diffArrow, double diff) {
		// Anything below 0.05 would print as 0.0 or -0.0 with %.1f, so it counts as no change:
		// 0.04 shows a dash, while 0.06 rounds to 0.1 with an up arrow.
		if (Math.abs(diff) < 0.05) {
			diffView.setText("—");
			diffArrow.setVisibility(View.INVISIBLE);
			return;
		}
		// String.format uses the default locale, so the decimal separator follows the device
		// settings.
		diffView.setText(String.format("%.1f", Math.abs(diff)));
		if (diff > 0) {
			diffArrow.setImageResource(R.drawable.t_up);
		} else {
			diffArrow.setImageResource(R.drawable.t_down);
		}
		diffArrow.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a millisecond difference as a duration on a Chronometer and picks the arrow by whether
	 * the change is an improvement, not by sign alone.
	 */
	public static void showTimeDiffValue(Chronometer diffView, ImageView diffArrow, double timeDiff, boolean lowerIsBetter) {
		// Chronometer shows whole seconds, so a gap under 1000 ms would read 00:00 and is shown as
		// a dash instead.
		if (Math.abs(timeDiff) < 1000) {
			diffView.setText("—");
			diffArrow.setVisibility(View.INVISIBLE);
			return;
		}
		// A null format restores the plain Chronometer text with no prefix, so a 65000 ms gap
		// shows as 01:05.
		diffView.setFormat(null);
		// Only the magnitude is displayed; the arrow below carries the direction.
		diffView.setBase(SystemClock.elapsedRealtime() - (long) Math.abs(timeDiff));
		// For example, a timeDiff of -5000 counts as improved when lowerIsBetter is true, as for
		// pace, and as worse when it is false, as for total time.
		boolean improved = lowerIsBetter ? timeDiff < 0 : timeDiff > 0;
		if (improved) {
			diffArrow.setImageResource(R.drawable.t_up);
		} else {
			diffArrow.setImageResource(R.drawable.t_down);
		}
		diffArrow.setVisibility(View.VISIBLE);
	}
}
