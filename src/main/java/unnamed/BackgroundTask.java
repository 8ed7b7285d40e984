package unnamed;

import android.os.Bundle;

import com.renreto.fitness.cycling.bike.PrivacyZone;

/**
 * Starts a screen's map off its onCreate: 1 PrivacyZone's map view is created, asked for its map
 * and resumed on the main thread.
 */
public final class BackgroundTask extends Thread {
    public final Object target;
    public final Object arg;
    public final byte code;

    public BackgroundTask(Object target, Object arg, byte code) {
        this.target = target;
        this.arg = arg;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 1:
                PrivacyZone privacyZone = (PrivacyZone) target;
                privacyZone.runOnUiThread(() -> {
                    privacyZone.mapView.onCreate((Bundle) arg);
                    privacyZone.mapView.getMapAsync(privacyZone);
                    privacyZone.mapView.onResume();
                });
                return;
            default:
        }
    }
}
