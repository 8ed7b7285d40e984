package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.renreto.fitness.cycling.bike.PostWorkout;
import com.renreto.fitness.cycling.bike.Workout;

/**
 * Back presses of a screen. Cases:
 * 2 - PostWorkout: the ride is stored already, so back saves the form as it stands (an empty
 *     title becomes the ride's auto-title) and closes it.
 * 3 - Workout: back refuses while the screen is locked; otherwise the screen closes and a running
 *     recording goes on in GPSService (opening Workout again reattaches to it).
 */
public final class ScreenCallback extends OnBackPressedCallback {
    public final Object target;
    public final byte code;

    public ScreenCallback(Object target, byte code) {
        super(true);
        this.target = target;
        this.code = code;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (code) {
            case 3:
                Workout workout = (Workout) target;
                if (workout.isLocked) {
                    workout.showUnlockWarning();
                } else {
                    workout.finish();
                }
                return;
            case 2:
                ((PostWorkout) target).saveWorkout();
                return;
            default:
        }
    }
}
