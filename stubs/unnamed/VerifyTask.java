package unnamed;

import com.renreto.fitness.cycling.bike.Premium2;

/**
 * Stand-in for the verification of a purchase on the app's server, which cannot be reached here:
 * every purchase comes back unverified, so premium stays locked.
 */
public final class VerifyTask implements Runnable {
    public final Premium2 target;
    public final String installId;
    public final String purchaseToken;
    public final PurchaseCallback callback;
    public final byte code;

    public VerifyTask(Premium2 target, String installId, String purchaseToken, PurchaseCallback callback, byte code) {
        this.target = target;
        this.installId = installId;
        this.purchaseToken = purchaseToken;
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        callback.onVerified(false);
    }
}
