/*
 * Shows the progress of one goal, chosen by the goalId intent extra. onCreate binds the views,
 * opens preferences, and creates a DurationFormatter and a German-locale Calendar. It attaches
 * GoalClickListener with selectors 0, 1 and 2 to the back, share and goal buttons. The public
 * numeric and view fields are shared with those listener objects and with GoalLoadThread, all of
 * which receive this activity. Each onResume starts a new GoalLoadThread with selector 1.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import unnamed.DurationFormatter;
import unnamed.BaseActivity;
import unnamed.WindowInsetsHelper;
import unnamed.GoalClickListener;
import unnamed.GoalLoadThread;

public class Goals extends BaseActivity {

    public double goalValue;
    public int goalTypeIndex;
    /**
     * Starts at 0 and stays 0 when the intent has no goalId extra.
     */
    public int goalId = 0;

    public double caloriesValue;
    public double progressValue;

    public int startYear;
    public int startMonth;
    public int startDay;
    public int totalDays;
    public int remainingDays;
    public int dayCount;
    /**
     * Starts at 0.0 and is not changed in this class.
     */
    public double dayProgress = 0.0;

    public SharedPreferences prefs;
    public Calendar goalCalendar;
    public DurationFormatter goalHelper;

    public TextView dayGoalTitleText;
    public TextView dayGoalProgressText;
    public TextView remainingDaysText;
    public TextView totalDaysText;
    public TextView numberOfWorkoutsText;
    public TextView distanceText;
    public TextView caloriesText;
    public TextView avgSpeedText;
    public TextView avgPaceText;
    public TextView distanceUnitsText;
    public TextView caloriesUnitsText;
    public TextView avgSpeedUnitsText;
    public TextView avgPaceUnitsText;
    public Chronometer goalChronometer;
    public TextView dayGoalText;
    public Button goalButton;
    public ImageView shareButton;
    public ProgressBar dayProgressBar;
    public ProgressBar remainingDaysProgressBar;

    public String goalTitle;

    public int unitsIndex;

    public int workoutCount;

    public double distanceValue;
    public double speedValue;
    public double paceValue;
    public double timeValue;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goals);

        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layGoals));
        WindowInsetsHelper.setupWindow(this);

        Intent intent = getIntent();
        // Falls back to 0 when no goalId extra was passed, the same as the field default.
        goalId = intent.getIntExtra("goalId", 0);

        // Opens the same private preferences file that GoalsAll reads.
        prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);

        dayGoalTitleText = findViewById(R.id.tvDayGoalTitle);
        dayGoalProgressText = findViewById(R.id.tvDayGoalProgress);
        remainingDaysText = findViewById(R.id.tvGoalRemainingDays);
        totalDaysText = findViewById(R.id.tvGoalTotalDays);
        numberOfWorkoutsText = findViewById(R.id.tvGoalNumberW);
        distanceText = findViewById(R.id.tvGoalDistance);
        caloriesText = findViewById(R.id.tvGoalCalories);
        avgSpeedText = findViewById(R.id.tvGoalAvgSpeed);
        avgPaceText = findViewById(R.id.tvGoalAvgPace);
        goalChronometer = findViewById(R.id.chronoGoal);
        distanceUnitsText = findViewById(R.id.tvGoalDistanceUnits);
        caloriesUnitsText = findViewById(R.id.tvGoalCaloriesUnits);
        avgSpeedUnitsText = findViewById(R.id.tvGoalAvgSpeedUnits);
        avgPaceUnitsText = findViewById(R.id.tvGoalAvgPaceUnits);
        dayGoalText = findViewById(R.id.tvDayGoal);
        goalButton = findViewById(R.id.btnGoal);
        dayProgressBar = findViewById(R.id.pbDay);
        remainingDaysProgressBar = findViewById(R.id.pbRemDays);

        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView back = findViewById(R.id.ivBack);
        shareButton = findViewById(R.id.ivShare);

        tvTitle.setText(getResources().getText(R.string.Goal));

        goalHelper = new DurationFormatter();
        // German locale rules make weeks start on Monday for any week-based calculation on this
        // calendar.
        goalCalendar = Calendar.getInstance(Locale.GERMANY);

        back.setOnClickListener(new GoalClickListener(this, (byte) 0));
        shareButton.setOnClickListener(new GoalClickListener(this, (byte) 1));

        goalButton.setOnClickListener(new GoalClickListener(this, (byte) 2));

    }

    @Override
    public final void onResume() {
        super.onResume();

        // Started on every resume, not only in onCreate, so coming back from another screen
        // reloads the goal.
        GoalLoadThread updateThread = new GoalLoadThread(this, (byte) 1);
        updateThread.start();

    }

}
