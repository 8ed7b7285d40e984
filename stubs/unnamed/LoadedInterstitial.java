package unnamed;

import android.app.Activity;

/**
 * Stand-in for the ads SDK's loaded interstitial. The stand-in loader never loads one; showing
 * it shows nothing and tells its callback that it was closed.
 */
public final class LoadedInterstitial {
    public AdCallbackHolder callback;

    public final void setFullScreenContentCallback(AdCallbackHolder callback) {
        this.callback = callback;
    }

    public final void show(Activity activity) {
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
