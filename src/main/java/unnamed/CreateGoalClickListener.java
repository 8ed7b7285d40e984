/*
 * Handles the clicks on CreateGoal and on the dialogs it opens, choosing the action by the code
 * the listener was built with. showValueDialog builds each value dialog around a fresh EditText
 * that is stored on the screen. Its OK button is a new listener with code 5 or 6, which reads that
 * EditText and dismisses the dialog kept in secondDialog or thirdDialog. Its cancel button carries
 * its own dialog in the view tag for code 7. Code 4 converts a distance target to km when needed,
 * inserts the goal with today's date and the newest ride id, then closes the screen.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.CreateGoal;
import com.renreto.fitness.cycling.bike.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Clicks on CreateGoal: 0 the back arrow; 1 the type row opens the type dialog, whose buttons
 * ClickDispatcher case 11 answers; 2 the days row and 3 the target row open a value dialog, whose
 * OK is 5 (days) or 6 (target) and whose cancel is 7; 4 "Create goal" stores the goal and closes.
 */
public final class CreateGoalClickListener implements View.OnClickListener {
    /**
     * Cast to CreateGoal on every click, so the listener must be built with one.
     */
    public final Object target;
    public final byte code;

    public CreateGoalClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        CreateGoal createGoal = (CreateGoal) target;
        switch (code) {
            case 0:
                createGoal.finish();
                return;
            case 1:
                View typeView = createGoal.getLayoutInflater().inflate(R.layout.dialog_goal_type, null);
                // A single ClickDispatcher wrapping a GoalTypeListener for this screen is set on
                // all three type buttons.
                ClickDispatcher typeListener = new ClickDispatcher(new GoalTypeListener(createGoal), (byte) 11);
                typeView.findViewById(R.id.goalTypeDistance).setOnClickListener(typeListener);
                typeView.findViewById(R.id.goalTypeCalories).setOnClickListener(typeListener);
                typeView.findViewById(R.id.goalTypeWorkouts).setOnClickListener(typeListener);
                createGoal.firstDialog = new AlertDialog.Builder(createGoal).setView(typeView).create();
                createGoal.firstDialog.show();
                return;
            case 2:
                createGoal.editDays = new EditText(createGoal);
                // A new EditText is made each time because showValueDialog adds it to the new
                // dialog's layout. Code 5 later reads it through createGoal.editDays.
                createGoal.secondDialog = showValueDialog(createGoal, R.string.Day, createGoal.editDays, createGoal.daysNum + "", InputType.TYPE_CLASS_NUMBER, (byte) 5);
                return;
            case 3:
                createGoal.editGoal = new EditText(createGoal);
                // Locale.US keeps a dot as the decimal mark, so Double.parseDouble in case 6 can
                // read the prefilled text back; 12.5 prints as "12.5".
                createGoal.thirdDialog = showValueDialog(createGoal, R.string.Goal, createGoal.editGoal, String.format(Locale.US, "%.1f", createGoal.goalDistance),
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, (byte) 6);
                return;
            case 4:
                // The target is shown in the user's units and stored in km, as the dashboard reads it.
                double goal = createGoal.goalDistance;
                // Only distance goals (unusedFlag 0) with non-metric units are converted: 10 mi
                // becomes 10 / 0.621371 ≈ 16.09 km. Calories and workout counts are stored as
                // entered.
                if (createGoal.unusedFlag == 0 && !createGoal.units.equalsIgnoreCase("Metric")) {
                    goal = goal / 0.621371;
                }
                // Months are kept from 0, as GoalsAll passes them back to Calendar.
                Calendar calendar = Calendar.getInstance(Locale.GERMANY);
                WorkoutDatabase db = new WorkoutDatabase(createGoal);
                // The newest workout id is stored as the goal's start, so only rides saved after
                // this point count toward the goal.
                db.insertGoal(db.getMaxWorkoutId(), createGoal.daysNum, createGoal.unusedFlag, goal,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                db.close();
                AppFlags.isFirstResume = true;
                createGoal.finish();
                return;
            case 5:
                try {
                    // Blank or non-numeric text throws NumberFormatException, and zero or negative
                    // days are ignored. In both cases daysNum keeps its old value and the dialog
                    // still closes.
                    int days = Integer.parseInt(createGoal.editDays.getText().toString());
                    if (days > 0) {
                        createGoal.daysNum = days;
                        createGoal.daysForGoalText.setText(days + " " + createGoal.getResources().getString(R.string.Day));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                createGoal.secondDialog.dismiss();
                return;
            case 6:
                try {
                    // Same rule as for days: text that does not parse or a value of 0 or less
                    // keeps the old goalDistance.
                    double value = Double.parseDouble(createGoal.editGoal.getText().toString());
                    if (value > 0) {
                        createGoal.goalDistance = value;
                        showGoalValue(createGoal);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                createGoal.thirdDialog.dismiss();
                return;
            case 7:
                ((AlertDialog) view.getTag()).dismiss();
                return;
            default:
        }
    }

    /**
     * The target in the unit of the goal's type, as ClickDispatcher case 11 writes it.
     */
    public static void showGoalValue(CreateGoal createGoal) {
        // unusedFlag acts as the goal type here: 0 is distance in km or mi, 1 is calories, and any
        // other value is workouts, printed without decimals.
        if (createGoal.unusedFlag == 0) {
            int unit = createGoal.units.equalsIgnoreCase("Metric") ? R.string.km : R.string.mi;
            createGoal.goalNumberView.setText(String.format("%.1f", createGoal.goalDistance) + " " + createGoal.getResources().getString(unit));
        } else if (createGoal.unusedFlag == 1) {
            createGoal.goalNumberView.setText(String.format("%.1f", createGoal.goalDistance) + " " + createGoal.getResources().getString(R.string.kcal));
        } else {
            createGoal.goalNumberView.setText(String.format("%.0f", createGoal.goalDistance) + " " + createGoal.getResources().getString(R.string.workouts));
        }
    }

    public static AlertDialog showValueDialog(CreateGoal createGoal, int title, EditText input, String value, int inputType, byte okCode) {
        View dialogView = createGoal.getLayoutInflater().inflate(R.layout.dialog_goal_value, null);
        ((TextView) dialogView.findViewById(R.id.tvTitle)).setText(title);
        // The input type decides the keyboard: whole numbers for days, decimals for the target.
        input.setInputType(inputType);
        input.setText(value);
        ((android.view.ViewGroup) dialogView.findViewById(R.id.layValue)).addView(input);
        AlertDialog dialog = new AlertDialog.Builder(createGoal).setView(dialogView).create();
        View cancel = dialogView.findViewById(R.id.dialogNegativeButton);
        // Stores the dialog on its cancel button so code 7 can find it without a field.
        cancel.setTag(dialog);
        cancel.setOnClickListener(new CreateGoalClickListener(createGoal, (byte) 7));
        dialogView.findViewById(R.id.dialogPositiveButton).setOnClickListener(new CreateGoalClickListener(createGoal, okCode));
        // The dialog is shown before it is returned; the caller keeps it in secondDialog or
        // thirdDialog so codes 5 and 6 can dismiss it.
        dialog.show();
        return dialog;
    }
}
