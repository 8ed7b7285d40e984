package unnamed;

import android.util.Log;

/**
 * Small helpers of the screens.
 */
public final class MyTools {
    /** Writes a message to the log under the app's tag. */
    public static void log(String message) {
        Log.d("Cycling", message);
    }
}
