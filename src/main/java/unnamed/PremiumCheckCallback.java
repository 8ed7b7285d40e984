package unnamed;

import com.renreto.fitness.cycling.bike.MainActivity;

/**
 * Code 12: told when MainActivity's billing connection is set up, and then runs onVerified.
 */
public final class PremiumCheckCallback {
    public final MainActivity mainActivity;
    public final Runnable onVerified;
    public final byte code;
    public final boolean retried;

    public PremiumCheckCallback(MainActivity mainActivity, Runnable onVerified, byte code, boolean retried) {
        this.mainActivity = mainActivity;
        this.onVerified = onVerified;
        this.code = code;
        this.retried = retried;
    }

    public final void onSetupFinished(boolean connected) {
        if (connected) {
            onVerified.run();
        }
    }
}
