package unnamed;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the update manager's registry of install-state listeners.
 */
public final class ListenerRegistry {
    public final Set<InstallStateListener> listeners = new HashSet<>();
    public final Logger logger = new Logger();

    public void updateRegistration() {
    }

    public static final class Logger {
        public void debug(String message) {
            Log.d("AppUpdate", message);
        }
    }
}
