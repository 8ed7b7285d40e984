package unnamed;

import com.renreto.fitness.cycling.bike.Workout;

/**
 * The outcome of Workout's interstitial request: a loaded ad waits in interstitialAd for the
 * stop, with the callbacks that follow it; a failed one lets PostWorkout open without waiting.
 */
public final class AdLoadCallback {
    public final Workout target;
    public final AdCallbackHolder callbacks;

    public AdLoadCallback(Workout target, AdCallbackHolder callbacks) {
        this.target = target;
        this.callbacks = callbacks;
    }

    public final void onAdLoaded(LoadedInterstitial ad) {
        ad.setFullScreenContentCallback(callbacks);
        target.interstitialAd = ad;
    }

    public final void onAdFailedToLoad() {
        target.interstitialAd = null;
        target.adLoadFailed = true;
        target.tryOpenPostWorkout();
    }
}
