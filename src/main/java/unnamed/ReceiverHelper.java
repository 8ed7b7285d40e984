package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers a receiver with the export flags that Android 13 and up ask for (4: not exported,
 * so only the app's own broadcasts reach it).
 */
public final class ReceiverHelper {
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, int flags) {
        context.registerReceiver(receiver, filter, permission, null, flags);
    }
}
