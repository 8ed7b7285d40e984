package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's interstitial loader (not served by any registry): it loads nothing
 * and reports the failure on the main thread.
 */
public final class InterstitialLoader {
    public static void load(Context context, String adUnitId, AdRequestBuilder request, AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onAdFailedToLoad);
    }
}
