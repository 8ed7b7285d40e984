package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Workout;

/**
 * Code 5: Workout hears GPSService's answer to its stop request. A saved ride (WORKOUT_SAVED)
 * is handed to PostWorkout with its heart rates and start hour; a failed save ends the wait and
 * says so. An answer to another stop request is ignored.
 */
public final class ShareReceiver extends BroadcastReceiver {
    public final Workout target;
    public final byte code;

    public ShareReceiver(Workout target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Workout w = target;
        String stopRequestId = intent.getStringExtra("stopRequestId");
        if (w.stopRequestId == null || !w.stopRequestId.equals(stopRequestId)) return;
        if ("com.renreto.fitness.cycling.bike.action.WORKOUT_SAVED".equals(intent.getAction())) {
            int id = intent.getIntExtra("id", 0);
            WorkoutDatabase db = new WorkoutDatabase(w);
            WorkoutData ride = db.getWorkout(id);
            db.close();
            // The stored start time is "HH:mm"; PostWorkout titles the ride by its hour.
            if (ride != null && ride.startTime != null && ride.startTime.length() >= 2) {
                w.startHour = Integer.parseInt(ride.startTime.substring(0, 2));
            }
            w.savedAvgHeartRate = intent.getIntExtra("avgHeartRate", 0);
            w.savedMaxHeartRate = intent.getIntExtra("maxHeartRate", 0);
            w.savedWorkoutId = id;
            w.tryOpenPostWorkout();
        } else {
            w.stopPending = false;
            w.stopRequestId = null;
            Toast.makeText(w, w.getString(R.string.workoutSaveFailed), Toast.LENGTH_LONG).show();
        }
    }
}
