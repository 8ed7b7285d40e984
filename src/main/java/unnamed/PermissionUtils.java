package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Permission questions asked before a request.
 */
public final class PermissionUtils {
    /** Whether the system wants the reason for the permission shown before asking again. */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
