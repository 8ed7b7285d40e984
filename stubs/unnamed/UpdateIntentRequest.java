package unnamed;

import android.content.Intent;
import android.content.IntentSender;

/**
 * Stand-in for the store's request to start an update flow's IntentSender.
 */
public final class UpdateIntentRequest {
    public final IntentSender intentSender;
    public final Intent fillInIntent;
    public final int flagsMask;
    public final int flagsValues;

    public UpdateIntentRequest(IntentSender intentSender, Intent fillInIntent, int flagsMask, int flagsValues) {
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        this.flagsMask = flagsMask;
        this.flagsValues = flagsValues;
    }
}
