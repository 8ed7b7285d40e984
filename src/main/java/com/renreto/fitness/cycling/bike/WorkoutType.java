/*
 * Builds the workout type chooser. onCreate sets the title texts and reads the unit system from
 * the same preferences file WorkoutSetup uses. It then wires the back arrow and six option rows to
 * TypeClickListener instances, each holding this activity and a byte code: 0 for back and 1 to 6
 * for the rows. The public fields hold starting values and can be reached through the activity
 * reference each listener keeps.
 */
package com.renreto.fitness.cycling.bike;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.TypeClickListener;
import unnamed.WindowInsetsHelper;

/**
 * Screen for choosing the workout type
 */
public class WorkoutType extends BaseActivity {

    /**
     * Read once in onCreate, defaulting to "Metric" when nothing has been saved.
     */
    public String units;
    public EditText valueInput;
    public int selectedIndex = 0;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Starting values of 10.0 and 5; nothing in this class changes them after construction.
     */
    public double targetValue = 10.0;
    public int intervalValue = 5;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_type);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layWorkoutType));
        WindowInsetsHelper.setupWindow(this);
        // Same private preferences file WorkoutSetup opens, so both screens see one saved unit
        // setting.
        SharedPreferences prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);
        RelativeLayout relLayBasicWarkout = (RelativeLayout) findViewById(R.id.relLayBasicWorkout);
        RelativeLayout relLayWorkoutGoal = (RelativeLayout) findViewById(R.id.relLayWorkoutGoal);
        RelativeLayout relLayTargetSpeed = (RelativeLayout) findViewById(R.id.relLayTargetSpeed);
        RelativeLayout relLayIntervalTraining = (RelativeLayout) findViewById(R.id.layIntervalTraining);
        RelativeLayout relLayTargetPace = (RelativeLayout) findViewById(R.id.relLayTargetPace);
        RelativeLayout relLayChallengeActivity = (RelativeLayout) findViewById(R.id.layChallengeActivity);
        TextView title = (TextView) findViewById(R.id.tvTitle);
        TextView subTitle = (TextView) findViewById(R.id.tvSubTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        title.setText(getResources().getText(R.string.Workout_type));
        subTitle.setText(getResources().getText(R.string.WorkoutTypeSumm));
        ivBack.setOnClickListener(new TypeClickListener(this, (byte) 0));
        units = prefs.getString("units", "Metric");
        // Byte codes: basic 1, goal 2, target speed 3, target pace 4, interval 5, challenge 6. The
        // code, not the lookup order above, is what identifies each row to the listener.
        relLayBasicWarkout.setOnClickListener(new TypeClickListener(this, (byte) 1));
        relLayWorkoutGoal.setOnClickListener(new TypeClickListener(this, (byte) 2));
        relLayTargetSpeed.setOnClickListener(new TypeClickListener(this, (byte) 3));
        relLayTargetPace.setOnClickListener(new TypeClickListener(this, (byte) 4));
        relLayIntervalTraining.setOnClickListener(new TypeClickListener(this, (byte) 5));
        relLayChallengeActivity.setOnClickListener(new TypeClickListener(this, (byte) 6));
    }

    /**
     * OnOptionsItemSelected method
     * The action that will occur when user clicks on the back arrow button from action bar
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item finishes the activity; every item is still passed to the superclass,
        // whose result is returned.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
