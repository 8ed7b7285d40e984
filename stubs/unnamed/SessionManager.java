package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the connection to the rider's watch (a device that cannot be had here). It keeps
 * the session's state that Workout sets and the last command queued for the watch; no watch is
 * ever connected, so nothing is sent.
 */
public final class SessionManager {
    public static SessionManager instance;
    public final Object lock = new Object();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean active;
    public Object currentCallback;
    public Object currentListener;
    public String queuedCommand;
    public Object queuedData;

    public static synchronized SessionManager get(Context context) {
        if (instance == null) instance = new SessionManager();
        return instance;
    }

    public final void post(Runnable task) {
        handler.post(task);
    }

    /** Queues the command for the watch; with none connected it waits until the next replaces it. */
    public final void send(String command, Object data) {
        synchronized (lock) {
            queuedCommand = command;
            queuedData = data;
        }
    }
}
