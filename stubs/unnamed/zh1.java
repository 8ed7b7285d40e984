package unnamed;

import java.util.concurrent.Callable;

/**
 * Stand-in for the billing library's purchases query run off the main thread: it hands the
 * client's purchases of the type to the listener.
 */
public final class zh1 implements Callable<Object> {
    public final BillingClientWrapper client;
    public final wl0 listener;
    public final String productType;

    public zh1(BillingClientWrapper client, wl0 listener, String productType) {
        this.client = client;
        this.listener = listener;
        this.productType = productType;
    }

    @Override
    public final Object call() {
        listener.b(new gd(BillingClientWrapper.OK, ""), client.queryPurchases(productType));
        return null;
    }
}
