/*
 * Handles taps on two screens, Goals and WorkoutGoal, through one listener class that acts on the
 * target's type and a code byte. The same code numbers mean different buttons on each screen. On
 * Goals, ending a goal writes it through GoalLoadThread.end and then reloads the screen on a
 * GoalLoadThread. On WorkoutGoal, the dialogs edit the activity's goalType and goalValue, and the
 * last click copies them into GPSService's static fields.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.GPSService;
import com.renreto.fitness.cycling.bike.Goals;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Share;
import com.renreto.fitness.cycling.bike.WorkoutGoal;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Clicks on Goals: 0 the back arrow; 1 the share icon opens Share with the goal's totals, as a
 * ride's (km, km/h, duration in ms); 2 the goal button, which ends the running goal now.
 * WorkoutGoal's clicks are onWorkoutGoalClick.
 */
public final class GoalClickListener implements View.OnClickListener {
    public final Object target;
    public final byte code;

    public GoalClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        // This test runs first because WorkoutGoal's codes 0 to 8 overlap the Goals codes 0 to 2
        // below; any other target falls through to the Goals cases.
        if (target instanceof WorkoutGoal) {
            onWorkoutGoalClick((WorkoutGoal) target, view);
            return;
        }
        switch (code) {
            case 0:
                ((Activity) target).finish();
                return;
            case 1:
                Goals shared = (Goals) target;
                // Pace goes as the text already shown on screen, so it is in the user's units,
                // while distance and speed go as the stored km and km/h values.
                shared.startActivity(new Intent(shared, Share.class).putExtra("units", shared.prefs.getString("units", "Metric"))
                        .putExtra("distance", shared.distanceValue).putExtra("duration", shared.timeValue).putExtra("date", shared.goalTitle)
                        .putExtra("pace", shared.avgPaceText.getText().toString()).putExtra("calories", shared.caloriesValue).putExtra("avgSpeed", shared.speedValue));
                return;
            case 2:
                Goals goals = (Goals) target;
                WorkoutDatabase db = new WorkoutDatabase(goals);
                // Each stored goal whose ID matches the screen's is ended with its STOP_ID set to
                // the newest ride, so no later ride counts toward it.
                for (GoalData goal : (ArrayList<GoalData>) db.getGoals()) {
                    if (goal.id == goals.goalId) {
                        GoalLoadThread.end(db, goal, db.getMaxWorkoutId());
                    }
                }
                db.close();
                // The reload reads the goal again; its STOP_ID is now non-zero, so showGoal
                // disables the goal button and shows zero remaining days.
                new GoalLoadThread(goals, (byte) 1).start();
                return;
            default:
        }
    }

    /**
     * WorkoutGoal, the goal of the next ride: 0 the back arrow; 1 the type row opens the type
     * dialog, whose buttons are 4 distance, 5 calories and 6 duration; 2 the target row opens a
     * value dialog, answered by 7, with 8 its cancel; 3 "Create goal" hands the goal to GPSService,
     * in km, kcal or minutes, and closes.
     */
    public final void onWorkoutGoalClick(WorkoutGoal goal, View view) {
        boolean metric = goal.units.equalsIgnoreCase("Metric");
        switch (code) {
            case 0:
                goal.finish();
                return;
            case 1:
                View typeView = goal.getLayoutInflater().inflate(R.layout.dialog_goal_type, null);
                ((TextView) typeView.findViewById(R.id.goalTypeWorkouts)).setText(R.string.Duration);
                typeView.findViewById(R.id.goalTypeDistance).setOnClickListener(new GoalClickListener(goal, (byte) 4));
                typeView.findViewById(R.id.goalTypeCalories).setOnClickListener(new GoalClickListener(goal, (byte) 5));
                typeView.findViewById(R.id.goalTypeWorkouts).setOnClickListener(new GoalClickListener(goal, (byte) 6));
                goal.dialog = new AlertDialog.Builder(goal).setView(typeView).create();
                goal.dialog.show();
                return;
            case 2:
                View dialogView = goal.getLayoutInflater().inflate(R.layout.dialog_goal_value, null);
                ((TextView) dialogView.findViewById(R.id.tvTitle)).setText(R.string.Goal);
                goal.goalInput = new EditText(goal);
                goal.goalInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Locale.US keeps a dot as the decimal sign, so case 7 can read the text back with
                // Double.parseDouble.
                goal.goalInput.setText(String.format(Locale.US, "%.1f", goal.goalValue));
                ((ViewGroup) dialogView.findViewById(R.id.layValue)).addView(goal.goalInput);
                goal.dialog = new AlertDialog.Builder(goal).setView(dialogView).create();
                dialogView.findViewById(R.id.dialogNegativeButton).setOnClickListener(new GoalClickListener(goal, (byte) 8));
                dialogView.findViewById(R.id.dialogPositiveButton).setOnClickListener(new GoalClickListener(goal, (byte) 7));
                goal.dialog.show();
                return;
            case 3:
                GPSService.workoutType = 2;
                GPSService.goalType = goal.goalType;
                // Only a distance goal in imperial units is converted, from miles to km: 2.0 mi
                // becomes 2.0 / 0.621371, about 3.22 km. Calories and minutes pass as typed.
                GPSService.goalValue = goal.goalType == 0 && !metric ? goal.goalValue / 0.621371 : goal.goalValue;
                goal.finish();
                return;
            case 4:
            case 5:
            case 6:
                // The defaults of each type, as CreateGoal's: 2.0 of distance, 200 kcal, 30 minutes.
                goal.goalType = (byte) (code - 4);
                goal.goalValue = code == 4 ? 2.0 : code == 5 ? 200.0 : 30.0;
                goal.goalTypeText.setText(code == 4 ? R.string.Distance : code == 5 ? R.string.Calories : R.string.Duration);
                showWorkoutGoalValue(goal, metric);
                goal.dialog.dismiss();
                return;
            case 7:
                try {
                    // Text that is not a number leaves goalValue as it was; the dialog still
                    // closes below.
                    goal.goalValue = Double.parseDouble(goal.goalInput.getText().toString());
                    showWorkoutGoalValue(goal, metric);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                goal.dialog.dismiss();
                return;
            case 8:
                goal.dialog.dismiss();
                return;
            default:
        }
    }

    /**
     * Shows goalValue to one decimal with the unit of its type. Unlike the input field, the
     * decimal sign here follows the default locale.
     */
    public static void showWorkoutGoalValue(WorkoutGoal goal, boolean metric) {
        int unit = goal.goalType == 0 ? (metric ? R.string.km : R.string.mi) : goal.goalType == 1 ? R.string.kcal : R.string.min;
        goal.goalValueText.setText(String.format("%.1f", goal.goalValue) + " " + goal.getString(unit));
    }
}
