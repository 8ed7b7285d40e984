/*
 * Shows a goal-creation screen with a default target of 2 and 5 days, labelled in km or mi
 * according to the stored "units" setting. onCreate wires the back icon, the type, days and target
 * rows, and the create button to CreateGoalClickListener instances, each given this activity and a
 * byte code from 0 to 4. The counters, text views and three dialog fields are public, so code
 * holding the activity reference can read and change them. onDestroy closes any of the three
 * dialogs still set.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.CreateGoalClickListener;
import unnamed.WindowInsetsHelper;

public class CreateGoal extends BaseActivity{
    public byte unusedFlag = 0;
    /**
     * Starting day count, shown on open as "5 " followed by the Day string.
     */
    public int daysNum = 5;
    /**
     * The same number is labelled km or mi depending on the units setting. It is never converted
     * between the two here.
     */
    public double goalDistance = 2;
    public EditText editDays, editGoal;
    /**
     * These stay null until something assigns them. onDestroy checks each one before closing it.
     */
    public AlertDialog firstDialog, secondDialog, thirdDialog;
    public TextView goalNumberView, daysForGoalText, goalTypeView;
    public String units;
    public static final int ZERO = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_goal);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layCreateGoal));
        WindowInsetsHelper.setupWindow(CreateGoal.this);


        // The "units" key falls back to "Metric" when absent. The check below ignores case, so any
        // value other than "metric" takes the miles branch.
        SharedPreferences settings = getSharedPreferences("qA1sa2", MODE_PRIVATE);
        Button btnCreateGoal = findViewById(R.id.btnCreateGoal);
        LinearLayout linLayTarget = findViewById(R.id.linLayTarget);
        LinearLayout linLayDays = findViewById(R.id.linLayDays);
        LinearLayout linLayType = findViewById(R.id.linLayType);
        goalNumberView = findViewById(R.id.tvGoalNumb);
        daysForGoalText = findViewById(R.id.tvDaysForGoal);
        goalTypeView = findViewById(R.id.tvGoalType);

        //TOP TOOL BAR
        TextView title = findViewById(R.id.tvTitle);
        ImageView btnBack = findViewById(R.id.ivBack);
        ImageView imgBike = findViewById(R.id.ivShare);
        title.setText(getResources().getText(R.string.Goals));
        imgBike.setVisibility(View.GONE);

        // Each listener gets this activity plus a byte telling it which control it serves: 0 back,
        // 1 type row, 2 days row, 3 target row, 4 create button.
        btnBack.setOnClickListener(new CreateGoalClickListener(this, (byte) 0));

        units = settings.getString("units", "Metric");
        if (units.equalsIgnoreCase("Metric")) {
            // With the default goalDistance of 2 this reads "2.0 km". String.format uses the default
            // locale, so the decimal separator can be a comma.
            goalNumberView.setText(new StringBuilder(String.format("%.1f", goalDistance)).append(" ")
                    .append(getResources().getString(R.string.km)).toString());
        } else {
            // Unlike the other labels, this uses String.format with the default locale, so "2.0"
            // may show with a comma separator.
            goalNumberView.setText(new StringBuilder(String.format("%.1f", goalDistance)).append(" ")
                    .append(getResources().getString(R.string.mi)).toString());
        }
        daysForGoalText.setText(daysNum + " " + getResources().getString(R.string.Day));
        goalTypeView.setText(getResources().getString(R.string.Distance));

        linLayType.setOnClickListener(new CreateGoalClickListener(this, (byte) 1));

        linLayDays.setOnClickListener(new CreateGoalClickListener(this, (byte) 2));

        linLayTarget.setOnClickListener(new CreateGoalClickListener(this, (byte) 3));

        btnCreateGoal.setOnClickListener(new CreateGoalClickListener(this, (byte) 4));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The dismiss listener is cleared before dismissing so its callback does not run during
        // teardown. Nulling the field drops the activity's reference to the dialog.
        if (firstDialog != null) {firstDialog.setOnDismissListener(null); firstDialog.dismiss(); firstDialog=null;}
        if (secondDialog != null) {secondDialog.setOnDismissListener(null); secondDialog.dismiss(); secondDialog=null;}
        if (thirdDialog != null) {thirdDialog.setOnDismissListener(null); thirdDialog.dismiss(); thirdDialog=null;}
    }


}
