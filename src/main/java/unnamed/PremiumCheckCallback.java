package unnamed;

/**
 * Told when a billing connection is set up, and then runs onVerified: code 12 for MainActivity,
 * 14 for Premium2.
 */
public final class PremiumCheckCallback {
    public final Object target;
    public final Runnable onVerified;
    public final byte code;
    public final boolean retried;

    public PremiumCheckCallback(Object target, Runnable onVerified, byte code, boolean retried) {
        this.target = target;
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
