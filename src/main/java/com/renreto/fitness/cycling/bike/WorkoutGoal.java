/*
 * Builds a goal-creation screen that shows a default distance goal of 2.0 in the user's distance
 * unit. The type row, the target row, the create button and the back arrow each get a
 * GoalClickListener with a distinct byte tag. goalType, goalValue, units, the two text views, the
 * input field and the dialog are public state on the activity.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.GoalClickListener;
import unnamed.WindowInsetsHelper;

/** Activity for creating a new workout goal.*/

public class WorkoutGoal extends BaseActivity {

    /**
     * Defaults to type 0 with a value of 2.0, which onCreate shows as "2.0 km" or "2.0 mi" next to
     * the Distance label.
     */
    public byte goalType = 0;
    public double goalValue = 2.0d;
    public String units;

    public static final int  defaultGoalType = 0;

    public  TextView goalValueText, goalTypeText;
    public  EditText goalInput;
    public AlertDialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_goal);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layWorkoutGoal));
        WindowInsetsHelper.setupWindow(this);

        // Uses the same preferences file that WorkoutProgress reads units from.
        SharedPreferences prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);
        Button btnCreateGoal = findViewById(R.id.btnCreateGoal);
        RelativeLayout relLayTarget = findViewById(R.id.relLayTarget);
        RelativeLayout relLayType = findViewById(R.id.relLayType);
        goalValueText = findViewById(R.id.tvGoalNumb2);
        goalTypeText = findViewById(R.id.tvGoalType2);
        TextView  title = findViewById(R.id.tvTitle);
        ImageView btnBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);

        title.setText(getResources().getText(R.string.WorkoutGoal));
        ivShare.setVisibility(View.GONE);

        btnBack.setOnClickListener(new GoalClickListener(this, (byte) 0));

        // Only "Metric", in any letter case, selects kilometres; every other stored value is shown
        // in miles.
        units = prefs.getString("units", "Metric");
        if(units.equalsIgnoreCase("Metric")) {
            // String.format without a Locale uses the device's default locale, so the separator
            // can be a comma, as in "2,0 km".
            goalValueText.setText(new StringBuilder(String.format("%.1f", goalValue)).append(" ").append(getResources().getString(R.string.km)).toString());
        } else{
            goalValueText.setText(new StringBuilder(String.format("%.1f", goalValue)).append(" ").append(getResources().getString(R.string.mi)).toString());
        }

        goalTypeText.setText(getResources().getString(R.string.Distance));

        // Tags 1, 2 and 3 route the type row, target row and create button to different actions of
        // the shared listener.
        relLayType.setOnClickListener(new GoalClickListener(this, (byte) 1));
        relLayTarget.setOnClickListener(new GoalClickListener(this, (byte) 2));
        btnCreateGoal.setOnClickListener(new GoalClickListener(this, (byte) 3));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if(item.getItemId() == android.R.id.home) {
            // After finish(), the event still goes to the superclass, and its result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
