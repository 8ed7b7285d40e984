package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.renreto.fitness.cycling.bike.Report1VideoExport;

/**
 * Code 3: fits Report1VideoExport's map to the route once the map view is laid out. Bounds need
 * a map with a size, so the fit waits on the map view's message queue.
 */
public final class BackgroundTask extends Thread {
    public final Object target;
    public final LatLngBounds bounds;
    public final byte code;

    public BackgroundTask(Object target, LatLngBounds bounds, byte code) {
        this.target = target;
        this.bounds = bounds;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 3:
                final Report1VideoExport export = (Report1VideoExport) target;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (export.mapView == null || export.googleMap == null) {
                            return;
                        }
                        export.mapView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    export.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                return;
            default:
        }
    }
}
