package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Stand-in for the store's billing client: it connects at once, its store offers no products and
 * answers that nothing is subscribed, and it sells nothing.
 */
public class BillingClientWrapper {
    public static final int OK = 0;
    public static final int SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_UNAVAILABLE = 3;

    public boolean ready = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public boolean isReady() {
        return ready;
    }

    public void connect(PremiumCheckCallback callback) {
        ready = true;
        callback.onSetupFinished(true);
    }

    public void endConnection() {
        ready = false;
        executorService.shutdown();
    }

    public boolean isSubscribed() {
        return false;
    }

    /**
     * The store offers none of the products asked for: the answer is an empty list.
     */
    public void queryProductDetails(xr3 params, BillingListener listener) {
        listener.onProductDetailsResponse(new gd(OK, ""), new ArrayList<fl0>());
    }

    /**
     * The purchases of the given type: none.
     */
    public List<vl0> queryPurchases(String productType) {
        return new ArrayList<>();
    }

    public gd launchBillingFlow(Activity activity, fl0 productDetails, String offerToken) {
        return new gd(BILLING_UNAVAILABLE, "Billing is not available");
    }

    /**
     * Runs the task on the executor; null when it cannot be scheduled. The stand-in answers at
     * once, so the timeout action is never needed.
     */
    public static Future<?> executeAsync(Callable<?> task, long timeoutMillis, Runnable onTimeout, Handler handler, ExecutorService executor) {
        try {
            return executor.submit(task);
        } catch (RejectedExecutionException e) {
            return null;
        }
    }

    public Handler mainHandler() {
        return handler;
    }

    public ExecutorService executor() {
        return executorService;
    }

    public gd unavailableResult() {
        return new gd(ready ? SERVICE_UNAVAILABLE : BILLING_UNAVAILABLE, "Billing service unavailable");
    }

    public void logResult(int reason, int operation, gd result) {
        Log.w("billing", "reason " + reason + ", operation " + operation + ": " + result.responseCode + " " + result.debugMessage);
    }
}
