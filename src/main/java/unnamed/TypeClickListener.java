/*
 * Handles every click on WorkoutType and on the value dialogs it opens. The same class serves
 * both, told apart by code. Codes 3 and 4 build a dialog through showDialog, which tags the cancel
 * and OK buttons with new listeners of codes 9 and 7 or 8. The OK handler then reaches the input
 * and the dialog through a chain of view tags. Each choice that sets GPSService's fields, or opens
 * another screen, finishes WorkoutType afterwards.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.GPSService;
import com.renreto.fitness.cycling.bike.HistoryChallengeActivity;
import com.renreto.fitness.cycling.bike.IntervalWorkout;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.WorkoutGoal;
import com.renreto.fitness.cycling.bike.WorkoutType;

import java.util.Locale;

/**
 * Clicks on WorkoutType, which sets the next ride's type in GPSService: 0 the back arrow; 1 a
 * basic ride; 2 opens WorkoutGoal; 3 target speed and 4 target pace open a value dialog, answered
 * by 7 and 8, with 9 its cancel; 5 opens the interval plans; 6 the challenge opens
 * HistoryChallengeActivity, the list of rides to ride against.
 */
public final class TypeClickListener implements View.OnClickListener {
    public final Object target;
    public final byte code;

    public TypeClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        WorkoutType type = (WorkoutType) target;
        // Any units text other than "Metric", in any case, is treated as imperial. A null units
        // text would throw here.
        boolean metric = type.units.equalsIgnoreCase("Metric");
        switch (code) {
            case 0:
                type.finish();
                return;
            case 1:
                GPSService.workoutType = 1;
                type.finish();
                return;
            case 2:
                // The next screen is started before WorkoutType finishes, so the user lands on it
                // rather than on the screen below.
                type.startActivity(new Intent(type, WorkoutGoal.class));
                type.finish();
                return;
            case 3:
                // A new input field is made for each dialog and kept on WorkoutType so that code 7
                // can read it later.
                type.valueInput = new EditText(type);
                type.valueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // The field starts with the current target, to one decimal, such as "25.0".
                type.valueInput.setText(String.format(Locale.US, "%.1f", type.targetValue));
                showDialog(type, R.string.TargetSpeed, type.valueInput, metric ? R.string.kph : R.string.mph, (byte) 7);
                return;
            case 4:
                LinearLayout pickers = new LinearLayout(type);
                // The minutes picker starts at intervalValue and the seconds picker at zero. Both
                // range from 0 to 59.
                NumberPicker minutes = picker(type, type.intervalValue);
                NumberPicker seconds = picker(type, 0);
                // The order matters: code 8 reads child 0 as minutes and child 1 as seconds.
                pickers.addView(minutes);
                pickers.addView(seconds);
                showDialog(type, R.string.TargetPace, pickers, metric ? R.string.minPerKm : R.string.minPerMi, (byte) 8);
                return;
            case 5:
                type.startActivity(new Intent(type, IntervalWorkout.class));
                type.finish();
                return;
            case 6:
                type.startActivity(new Intent(type, HistoryChallengeActivity.class));
                type.finish();
                return;
            case 7:
                try {
                    // If the number cannot be parsed, the stack trace is printed and nothing
                    // changes. The dialog stays open for another try.
                    type.targetValue = Double.parseDouble(type.valueInput.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // Kept in km/h; a speed in mph is converted.
                GPSService.targetSpeed = metric ? type.targetValue : type.targetValue / 0.621371;
                GPSService.workoutType = 3;
                ((AlertDialog) ((View) view.getTag()).getTag()).dismiss();
                type.finish();
                return;
            case 8:
                ViewGroup group = (ViewGroup) view.getTag();
                GPSService.targetPaceMinutes = ((NumberPicker) group.getChildAt(0)).getValue();
                GPSService.targetPaceSeconds = ((NumberPicker) group.getChildAt(1)).getValue();
                // Workout type 7 is chosen for a pace target, and 3 for a speed target.
                GPSService.workoutType = 7;
                ((AlertDialog) group.getTag()).dismiss();
                type.finish();
                return;
            case 9:
                ((AlertDialog) view.getTag()).dismiss();
                return;
            default:
        }
    }

    /**
     * The 0 to 59 range fits both the minutes and the seconds of a pace.
     */
    public static NumberPicker picker(WorkoutType type, int value) {
        NumberPicker picker = new NumberPicker(type);
        picker.setMinValue(0);
        picker.setMaxValue(59);
        picker.setValue(value);
        return picker;
    }

    /**
     * The title joins the label and the unit, as in "Target speed (km/h)". The input is placed in
     * the layValue container.
     */
    public static void showDialog(WorkoutType type, int title, View input, int unit, byte okCode) {
        View dialogView = type.getLayoutInflater().inflate(R.layout.dialog_goal_value, null);
        ((TextView) dialogView.findViewById(R.id.tvTitle)).setText(type.getString(title) + " (" + type.getString(unit) + ")");
        ((ViewGroup) dialogView.findViewById(R.id.layValue)).addView(input);
        AlertDialog dialog = new AlertDialog.Builder(type).setView(dialogView).create();
        View cancel = dialogView.findViewById(R.id.dialogNegativeButton);
        cancel.setTag(dialog);
        cancel.setOnClickListener(new TypeClickListener(type, (byte) 9));
        View ok = dialogView.findViewById(R.id.dialogPositiveButton);
        // These two tags form the chain that the OK handler follows, from the button to the input
        // to the dialog.
        ok.setTag(input);
        input.setTag(dialog);
        ok.setOnClickListener(new TypeClickListener(type, okCode));
        dialog.show();
    }
}
