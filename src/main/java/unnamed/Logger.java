package unnamed;

import android.util.Log;

/**
 * The app's log under one tag.
 */
public final class Logger {
    public static void error(String message) {
        Log.e("Cycling", message);
    }
}
