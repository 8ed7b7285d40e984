package unnamed;

import android.app.Activity;

/**
 * Stand-in for the builder of the store's billing client.
 */
public final class BillingClientBuilder {
    public final Activity activity;
    public PermissionResultCallback resultClickListener;
    public WindowInsetsHelper billingConfig;

    public BillingClientBuilder(Activity activity) {
        this.activity = activity;
    }

    public BillingClientWrapper build() {
        return new BillingClientWrapper();
    }
}
