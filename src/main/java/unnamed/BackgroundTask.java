package unnamed;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.renreto.fitness.cycling.bike.PrivacyZone;
import com.renreto.fitness.cycling.bike.Report1LargeMap;
import com.renreto.fitness.cycling.bike.Report1VideoExport;

/**
 * Background work of a screen. Cases:
 * 1 - PrivacyZone's map off its onCreate: the map view is created, asked for its map and resumed
 *     on the main thread;
 * 0 - Workout's countdown dialog: the seconds left (arg, a TextView) count down once a second
 *     until millis are over or cancel() stops them; WorkoutCountdown closes the dialog. Its call
 *     names no code; 0 is one no other call uses (Report1LargeMap's map is 2);
 * 2 - Report1LargeMap's map off its onCreate (arg is the saved state for the MapView);
 * 3 - Report1VideoExport's map fitted to the route's bounds (arg) once the map view is laid out,
 *     as bounds need a map with a size;
 * 4 - ReportFragment2's map off its onCreateView (arg is the saved state);
 * 5 - ReportFragment2's camera fitted to the route's bounds (arg) once the map view is laid out.
 */
public final class BackgroundTask extends Thread {
    public final Object target;
    public final Object arg;
    public final byte code;
    public final long millis;

    public BackgroundTask(Object target, Object arg, byte code) {
        this.target = target;
        this.arg = arg;
        this.code = code;
        this.millis = 0;
    }

    public BackgroundTask(Object target, long millis, TextView timerView) {
        this.target = target;
        this.arg = timerView;
        this.code = 0;
        this.millis = millis;
    }

    public final void cancel() {
        interrupt();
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
            case 0:
                TextView timerView = (TextView) arg;
                try {
                    for (long left = millis / 1000; left > 0; left--) {
                        String shown = String.valueOf(left);
                        timerView.post(() -> timerView.setText(shown));
                        Thread.sleep(1000);
                    }
                    timerView.post(() -> timerView.setText("0"));
                } catch (InterruptedException e) {
                    // Cancelled: the countdown was skipped or the screen closed.
                }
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
            case 2:
                Report1LargeMap largeMap = (Report1LargeMap) target;
                largeMap.runOnUiThread(() -> {
                    largeMap.mapView.onCreate((Bundle) arg);
                    largeMap.mapView.onResume();
                    largeMap.mapView.getMapAsync(largeMap);
                });
                return;
            case 4:
                ReportFragment2 report = (ReportFragment2) target;
                report.activity.runOnUiThread(() -> {
                    report.mapView.onCreate((Bundle) arg);
                    report.mapView.onResume();
                    report.mapView.getMapAsync(report);
                });
                return;
            case 5:
                ReportFragment2 mapPage = (ReportFragment2) target;
                mapPage.mapView.post(() -> {
                    LatLngBounds bounds = (LatLngBounds) arg;
                    // Fitting the bounds needs a measured view; the centre at zoom 15 is the
                    // fallback.
                    try {
                        mapPage.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                    } catch (Exception e) {
                        mapPage.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 15));
                    }
                });
                return;
            default:
        }
    }
}
