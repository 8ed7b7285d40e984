package unnamed;

import com.renreto.fitness.cycling.bike.MainActivity;
import com.renreto.fitness.cycling.bike.Share;
import com.renreto.fitness.cycling.bike.Workout;

/**
 * Code 9: once billing is connected, MainActivity shows the subscription state that billing
 * reports. 14: the share card could not be saved; Share shows its error dialog.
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
                WorkoutCases.delayedRun((Workout) target);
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
