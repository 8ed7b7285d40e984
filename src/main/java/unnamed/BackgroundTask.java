package unnamed;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.renreto.fitness.cycling.bike.PrivacyZone;
import com.renreto.fitness.cycling.bike.Report1VideoExport;

/**
 * Starts a screen's map off its onCreate: 1 PrivacyZone's map view is created, asked for its map
 * and resumed on the main thread; 3 Report1VideoExport's map is fitted to the route's bounds
 * (arg) once the map view is laid out, as bounds need a map with a size.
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
            case 3:
                Report1VideoExport export = (Report1VideoExport) target;
                export.runOnUiThread(() -> export.mapView.post(() -> {
                    try {
                        export.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds((LatLngBounds) arg, 100));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }));
                return;
            default:
        }
    }
}
