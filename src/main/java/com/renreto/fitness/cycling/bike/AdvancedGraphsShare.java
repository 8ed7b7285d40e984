/*
 * Shows a shareable summary card of workout statistics (title, workout count, distance, duration
 * and calories), all of which arrive as string extras on the launching intent. onCreate builds the
 * whole screen in one pass. It applies window insets, reads the extras, wires the back and share
 * buttons, and fills the text views. For graph type 1 it replaces the passed title with a label
 * built from the current week of the month and the month name. The share listener is handed the
 * statistics layout relLayShareStat along with the activity.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseActivity;
import unnamed.ClickDispatcher;
import unnamed.WindowInsetsHelper;
import unnamed.ClickDispatcher2;

public class AdvancedGraphsShare extends BaseActivity {

    public static final int DEFAULT_MODE = 0;

    /**
     * Static, so one value is shared by every instance for the life of the process; it starts at
     * DEFAULT_MODE.
     */
    public static int shareState = DEFAULT_MODE;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_graphs_share);

        View toolbar = findViewById(R.id.layGraphShare);
        WindowInsetsHelper.applyInsets(this, toolbar);
        WindowInsetsHelper.setupWindow(this);

        Intent intent = getIntent();

        // A missing extra yields 1, so a caller that sends no graphType gets the computed week
        // title and its title extra is discarded.
        int graphType = intent.getIntExtra("graphType", 1);

        // Any of these may be null if the sender omitted it; TextView.setText treats null as empty
        // text.
        String title = intent.getStringExtra("title");
        String workouts = intent.getStringExtra("workouts");
        String distance = intent.getStringExtra("distance");
        String duration = intent.getStringExtra("duration");
        String calories = intent.getStringExtra("calories");

        TextView header = findViewById(R.id.tvTitle2);
        TextView distanceText = findViewById(R.id.tvDistance);
        TextView durationText = findViewById(R.id.tvDuration);
        TextView caloriesText = findViewById(R.id.tvCalories);
        TextView workoutText = findViewById(R.id.tvWorkouts);

        RelativeLayout relLayShareStat = findViewById(R.id.relLayShareStat);

        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);

        tvTitle.setText(getResources().getText(R.string.share));

        ivShare.setOnClickListener(new ClickDispatcher2(this, relLayShareStat, (byte) 2));
        ivBack.setOnClickListener(new ClickDispatcher(this, (byte) 2));

        // A German-locale calendar makes weeks start on Monday, which decides the WEEK_OF_MONTH
        // value read below.
        Calendar calendar = Calendar.getInstance(Locale.GERMANY);

        if (graphType == 1) {
            // Calendar.MONTH is zero-based, so adding one gives 1 to 12; for example March is 2,
            // becomes 3 and selects R.string.March.
            int month = calendar.get(Calendar.MONTH);
            if (month + 1 == 13) month = 0;
            month = month + 1;

            String monthName = getResources().getString(R.string.January);
            if (month == 1) monthName = getResources().getString(R.string.January);
            else if (month == 2) monthName = getResources().getString(R.string.February);
            else if (month == 3) monthName = getResources().getString(R.string.March);
            else if (month == 4) monthName = getResources().getString(R.string.April);
            else if (month == 5) monthName = getResources().getString(R.string.May);
            else if (month == 6) monthName = getResources().getString(R.string.June);
            else if (month == 7) monthName = getResources().getString(R.string.July);
            else if (month == 8) monthName = getResources().getString(R.string.August);
            else if (month == 9) monthName = getResources().getString(R.string.September);
            else if (month == 10) monthName = getResources().getString(R.string.October);
            else if (month == 11) monthName = getResources().getString(R.string.November);
            else if (month == 12) monthName = getResources().getString(R.string.December);

            int week = calendar.get(Calendar.WEEK_OF_MONTH);
            // Example: in the second week of March the header reads the week string, a space, "2,
            // " and the March name.
            title = getResources().getString(R.string.week) + " " + week + ", " + monthName;
        }

        header.setText(title);
        workoutText.setText(workouts);
        distanceText.setText(distance);
        durationText.setText(duration);
        caloriesText.setText(calories);
    }


}
