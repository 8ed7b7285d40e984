package unnamed;

import android.content.Context;

/**
 * Stand-in for the store's in-app update manager: it never reports an update.
 */
public final class AppUpdateManager {
    public final Context context;
    public final ListenerRegistry listenerRegistry = new ListenerRegistry();

    public AppUpdateManager(Context context) {
        this.context = context;
    }

    public UpdateInfo getUpdateInfo() {
        return new UpdateInfo(null);
    }

    public void completeUpdate() {
    }
}
