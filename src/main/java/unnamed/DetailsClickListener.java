package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.GPSService;
import com.renreto.fitness.cycling.bike.IntervalWorkoutDetails;

/**
 * Clicks on IntervalWorkoutDetails: 0 the back arrow, 1 "Select workout" makes the plan the next
 * ride's interval training, whose name WorkoutSetup shows.
 */
public final class DetailsClickListener implements View.OnClickListener {
    public final Object target;
    public final byte code;

    public DetailsClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        IntervalWorkoutDetails details = (IntervalWorkoutDetails) target;
        switch (code) {
            case 0:
                details.finish();
                return;
            case 1:
                GPSService.workoutType = 4;
                GPSService.intervalText = details.workout.getName();
                details.finish();
                return;
            default:
        }
    }
}
