package unnamed;

/**
 * Stand-in for the store's billing client: it connects at once and answers that nothing is
 * subscribed.
 */
public class BillingClientWrapper {
    public boolean ready = false;

    public boolean isReady() {
        return ready;
    }

    public void connect(PremiumCheckCallback callback) {
        ready = true;
        callback.onSetupFinished(true);
    }

    public boolean isSubscribed() {
        return false;
    }
}
