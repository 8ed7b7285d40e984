package unnamed;

import android.app.Activity;

/**
 * Stand-in for the builder of the store's billing client.
 */
public final class BillingClientBuilder {
    public final Activity activity;
    /**
     * Told of purchase updates: a PermissionResultCallback or a BillingListener. Nothing is sold,
     * so the stand-in never calls it.
     */
    public Object resultClickListener;
    public WindowInsetsHelper billingConfig;

    public BillingClientBuilder(Activity activity) {
        this.activity = activity;
    }

    public BillingClientWrapper build() {
        return new BillingClientWrapper();
    }
}
