package unnamed;

import com.renreto.fitness.cycling.bike.MainActivity;

/**
 * Code 9: once billing is connected, MainActivity shows the subscription state that billing
 * reports.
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
        MainActivity mainActivity = (MainActivity) target;
        mainActivity.applySubscriptionState(mainActivity.billingClient.isSubscribed());
    }
}
