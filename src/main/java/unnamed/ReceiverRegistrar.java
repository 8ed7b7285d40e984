package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers a receiver with the export flags (4 is RECEIVER_NOT_EXPORTED: only this app's
 * broadcasts reach it).
 */
public final class ReceiverRegistrar {
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, int flags) {
        context.registerReceiver(receiver, filter, permission, null, flags);
    }
}
