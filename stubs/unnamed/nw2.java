package unnamed;

import java.util.Collections;

/**
 * Stand-in for the billing library's timeout of a purchases query (code 18): the listener gets a
 * service-unavailable result and no purchases.
 */
public final class nw2 implements Runnable {
    public final BillingClientWrapper client;
    public final wl0 listener;
    public final byte code;

    public nw2(BillingClientWrapper client, wl0 listener, byte code) {
        this.client = client;
        this.listener = listener;
        this.code = code;
    }

    @Override
    public final void run() {
        listener.b(new gd(BillingClientWrapper.SERVICE_UNAVAILABLE, "Timeout"), Collections.emptyList());
    }
}
