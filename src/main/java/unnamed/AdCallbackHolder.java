package unnamed;

import com.renreto.fitness.cycling.bike.Workout;

/**
 * Workout's interstitial shown after the stop: once it is closed or cannot show, PostWorkout
 * opens (adFailed keeps a second ad from being tried).
 */
public final class AdCallbackHolder {
    public final Workout target;

    public AdCallbackHolder(Workout target) {
        this.target = target;
    }

    public final void onAdDismissedFullScreenContent() {
        target.interstitialAd = null;
        target.adShowing = false;
        target.adFailed = true;
        target.tryOpenPostWorkout();
    }

    public final void onAdFailedToShowFullScreenContent() {
        onAdDismissedFullScreenContent();
    }
}
