package unnamed;

import android.app.Notification;
import android.app.Service;

/**
 * Puts a service in the foreground with its notification and service type.
 */
public final class ForegroundNotifier {
    public static void startForegroundService(Service service, int id, Notification notification, int type) {
        service.startForeground(id, notification, type);
    }
}
