package unnamed;

import android.view.View;
import android.widget.Toast;

import com.renreto.fitness.cycling.bike.BicycleDetails;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Workout;
import com.renreto.fitness.cycling.bike.WorkoutProgress;

/**
 * Clicks on screen actions: 4 AddNewBicycle's reminder dialog, Cancel (BicycleClickHandler);
 * 5 BicycleDetails' reminder dialog, Cancel; 9 EditBicycle's reminder dialog, Cancel
 * (TimePickerClickListener); 22 Workout's watch button (no watch can be connected here); 23
 * WorkoutProgress's back arrow. Each case comes with the screen it
 * belongs to. 19 (Share's statistics, choosing the three figures) comes with PickerConfirmListener,
 * which confirms that choice.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final byte code;

    public ActionClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 22:
                Workout workout = (Workout) target;
                Toast.makeText(workout, workout.getString(R.string.noDeviceFound), Toast.LENGTH_SHORT).show();
                return;
            case 4:
                ((BicycleClickHandler) target).bicycle.dialog.dismiss();
                return;
            case 5:
                ((BicycleDetails) target).reminderDialog.dismiss();
                return;
            case 9:
                ((TimePickerClickListener) target).bicycle.dialog.dismiss();
                return;
            case 23:
                ((WorkoutProgress) target).finish();
                return;
            default:
        }
    }
}
