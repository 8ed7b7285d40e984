package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers a receiver with the export flags (here 4, RECEIVER_NOT_EXPORTED) that Android 13 and
 * later ask for; earlier versions take no flags.
 */
public final class CompatUtils {
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, permission, null, flags);
        } else {
            context.registerReceiver(receiver, filter, permission, null);
        }
    }
}
