package unnamed;

import android.app.PendingIntent;

/**
 * Stand-in for the store's answer about an update: the intent that starts its flow, if any.
 */
public final class UpdateInfo {
    public final PendingIntent pendingIntent;
    public boolean isUsed = false;

    public UpdateInfo(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
