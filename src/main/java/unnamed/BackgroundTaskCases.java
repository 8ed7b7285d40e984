package unnamed;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.renreto.fitness.cycling.bike.Report1LargeMap;

/**
 * BackgroundTask's cases for Report's maps, kept apart while Report is not in the build: 2
 * Report1LargeMap's map, 4 ReportFragment2's map (arg is the saved state for the MapView), 5 fits
 * ReportFragment2's camera to the route's bounds (arg) once the map view is laid out. Once Report
 * compiles, BackgroundTask's switch calls them.
 */
public final class BackgroundTaskCases {
    public static void run(final Object target, final Object arg, byte code) {
        switch (code) {
            case 2: {
                final Report1LargeMap map = (Report1LargeMap) target;
                map.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        map.mapView.onCreate((Bundle) arg);
                        map.mapView.onResume();
                        map.mapView.getMapAsync(map);
                    }
                });
                return;
            }
            case 4: {
                final ReportFragment2 report = (ReportFragment2) target;
                report.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        report.mapView.onCreate((Bundle) arg);
                        report.mapView.onResume();
                        report.mapView.getMapAsync(report);
                    }
                });
                return;
            }
            case 5: {
                final ReportFragment2 report = (ReportFragment2) target;
                report.mapView.post(new Runnable() {
                    @Override
                    public void run() {
                        LatLngBounds bounds = (LatLngBounds) arg;
                        // Fitting the bounds needs a measured view; the centre at zoom 15 is the
                        // fallback.
                        try {
                            report.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                        } catch (Exception e) {
                            report.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 15));
                        }
                    }
                });
                return;
            }
            default:
        }
    }
}
