package unnamed;

import com.renreto.fitness.cycling.bike.MainActivity;
import com.renreto.fitness.cycling.bike.Share;
import com.renreto.fitness.cycling.bike.Workout;

/**
 * Code 9: once billing is connected, MainActivity shows the subscription state that billing
 * reports. 14: the share card could not be saved; Share shows its error dialog. 21: Workout's
 * wait for the interstitial is over; PostWorkout opens without it.
 */
public final class DelayedTask implements Runnable {
    public final Object target;
    public final byte code;

    public DelayedTask(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 21:
                Workout workout = (Workout) target;
                workout.postWorkoutTask = null;
                workout.adWaitExpired = true;
                workout.tryOpenPostWorkout();
                return;
            case 14:
                ((Share) target).showErrorDialog();
                return;
            default:
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.applySubscriptionState(mainActivity.billingClient.isSubscribed());
        }
    }
}
