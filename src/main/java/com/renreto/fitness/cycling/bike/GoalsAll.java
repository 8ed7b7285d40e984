/*
 * Lists the saved goals with counters for pending and completed ones, and shows a banner ad when
 * the user is not subscribed. onResume resets completedCount, reads the unit setting and starts a
 * DataLoadThread with selector 9. buildGoalItems turns GoalData records into GoalItem rows and
 * appends them to goalItems. Clicks, long clicks and ad events go to listener classes that receive
 * this activity. onDestroy releases the ad and any open dialogs.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AdRequestBuilder;
import unnamed.BaseActivity;
import unnamed.DataLoadThread;
import unnamed.GoalItem;
import unnamed.WindowInsetsHelper;
import unnamed.GoalData;
import unnamed.GoalsAllItemClickListener;
import unnamed.GoalsAllClickListener;
import unnamed.GoalsAllLongClickListener;
import unnamed.AdStatusListener;
import unnamed.AdConfig;

public class GoalsAll extends BaseActivity {

    // Distance units used for display
    public String units;

    /**
     * Reset to 0 in each onResume.
     */
    public int completedCount;
    public int goalCount;
    public int pendingCount;

    /**
     * Scratch values overwritten for each goal in buildGoalItems; after the loop they hold the
     * last goal's values.
     */
    public String goalTypeLabel;
    public boolean isPending;
    public boolean isCompleted;

    /**
     * Kept as fields so onDestroy can dismiss them.
     */
    public AlertDialog confirmDialog;
    public AlertDialog menuDialog;

    public SharedPreferences prefs;
    public AdView adView;

    public ArrayList<GoalItem> goalItems;
    public ArrayList<GoalData> goalList;
    public ArrayList<GoalData> goalDisplayList;

    public ListView goalsList;

    public TextView numberOfGoalsText;
    public TextView percentage1Text;
    public TextView percentage2Text;


    //====================================================================================
    //=====  onCreate  method
    //====================================================================================
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goals_all);

        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layGoalsAll));
        WindowInsetsHelper.setupWindow(this);

        prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);

        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView back = findViewById(R.id.ivBack);
        ImageView share = findViewById(R.id.ivShare);

        tvTitle.setText(getResources().getText(R.string.Goals));

        adView = findViewById(R.id.adView);

        back.setOnClickListener(new GoalsAllClickListener(this, (byte) 0));
        // INVISIBLE rather than GONE, so the hidden share icon still takes its space in the title
        // bar.
        share.setVisibility(View.INVISIBLE);

        goalsList = findViewById(R.id.goals_list);
        Button createGoal = findViewById(R.id.btnCreateGoal);

        numberOfGoalsText = findViewById(R.id.tvNumberOfGoals);
        percentage1Text = findViewById(R.id.tvPercentage1);
        percentage2Text = findViewById(R.id.tvPercentage2);


        createGoal.setOnClickListener(new GoalsAllClickListener(this, (byte) 1));

        goalsList.setOnItemClickListener(new GoalsAllItemClickListener(this, (byte) 2));
        goalsList.setOnItemLongClickListener(new GoalsAllLongClickListener(this, (byte) 1));


        // Ads are requested only when the "subscribed" preference is false or absent.
        if (!prefs.getBoolean("subscribed", false)) {

            // A failed ad request is only logged, so the screen still opens.
            try {
                AdConfig adConfig = new AdConfig((byte) 1);
                AdRequestBuilder adConstructor = new AdRequestBuilder(adConfig);
                adView.loadAd(adConstructor);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Attached even when loadAd threw.
            adView.setAdListener(new AdStatusListener(this, (byte) 2));
        }

    }

    //====================================================================================
    //=====  onDestroy  method
    //====================================================================================
    @Override
    public final void onDestroy() {
        // The ad view is destroyed before super.onDestroy runs.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

        if (confirmDialog != null) {
            // The dismiss listener is removed first, so dismissing here does not run its code
            // while the activity is going away.
            confirmDialog.setOnDismissListener(null);
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        if (menuDialog != null) {
            menuDialog.setOnDismissListener(null);
            menuDialog.dismiss();
            menuDialog = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        completedCount = 0;

        // Defaults to Metric. It is read on each resume so a change made on another screen shows
        // up.
        units = prefs.getString("units", "Metric");

        DataLoadThread updateThread = new DataLoadThread(this, (byte) 9);
        updateThread.start();

    }

    //====================================================================================
    //=====  BuildGoalItems  method
    //====================================================================================
    public final void buildGoalItems(ArrayList<GoalData> goalList) {

        // One calendar is reused for every goal. set() changes only year, month and day, so the
        // time of day stays at the moment it was created.
        Calendar calendar = Calendar.getInstance(Locale.GERMANY);
        DateFormat tempDateFormat = android.text.format.DateFormat.getDateFormat(this);

        for (int i = 0; i < goalList.size(); i++) {

            calendar.set(goalList.get(i).startYear, goalList.get(i).startMonth, goalList.get(i).startDay);
            String date = tempDateFormat.format(calendar.getTime());

            String unit = "";
            // Defaults to the raw double text, such as "5.0", which is kept for number-of-workout
            // goals.
            String value = "" + goalList.get(i).goal;

            if (goalList.get(i).goalType == 0) {
                goalTypeLabel = getResources().getString(R.string.DISTANCE);

                // Any units value other than Metric, compared case-insensitively, is shown in
                // miles, so 10.0 becomes 10 × 0.621371 = 6.2. Formatting uses the device locale,
                // so the decimal mark may be a comma.
                if (units.equalsIgnoreCase("Metric")) {
                    unit = getResources().getString(R.string.km);
                    value = String.format("%.1f", goalList.get(i).goal);
                } else {
                    unit = getResources().getString(R.string.mi);
                    value = String.format("%.1f", goalList.get(i).goal * 0.621371);
                }

            } else if (goalList.get(i).goalType == 1) {
                goalTypeLabel = getResources().getString(R.string.CALORIES);
                // Calorie goals keep the raw value text and only gain the kcal unit.
                unit = getResources().getString(R.string.kcal);

            } else {
                // Any goalType other than 0 or 1 is labelled as number of workouts and gets no
                // unit.
                goalTypeLabel = getResources().getString(R.string.NUMB_OF_WORKOUT);
            }

            // Only STOP_ID 0 (still running) counts as pending and only GOAL_REACHED 1 counts as
            // completed. Any other value gives false.
            if (goalList.get(i).stopId == 0) {
                isPending = true;
            } else {
                isPending = false;
            }

            if (goalList.get(i).goalReached == 1) {
                isCompleted = true;
            } else {
                isCompleted = false;
            }

            GoalItem item = new GoalItem();
            item.id = goalList.get(i).id;
            item.date = date;
            item.unit = unit;
            item.typeLabel = goalTypeLabel;
            item.valueText = value;
            item.isPending = isPending;
            item.isCompleted = isCompleted;
            item.goalType = goalList.get(i).goalType;
            // goalItems must already exist before this call. Items are appended, so rows from
            // earlier calls stay in the list.
            goalItems.add(item);
        }

    }

}
