package unnamed;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.renreto.fitness.cycling.bike.CropWorkout;

/**
 * Fits CropWorkout's camera to the kept route once the map is laid out; if it has no size yet,
 * the camera is centred on the first point.
 */
public final class CameraFitThread extends Thread {
    public final CropWorkout crop;
    public final LatLngBounds bounds;
    public final LatLng first;

    public CameraFitThread(CropWorkout crop, LatLngBounds bounds, LatLng first) {
        this.crop = crop;
        this.bounds = bounds;
        this.first = first;
    }

    @Override
    public final void run() {
        crop.runOnUiThread(() -> {
            if (crop.map == null || crop.isFinishing() || crop.isDestroyed()) return;
            try {
                crop.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            } catch (Exception e) {
                crop.map.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 15f));
            }
        });
    }
}
