/*
 * Moves a screen's map start-up back onto the UI thread; this thread only posts the work.
 */
package unnamed;

import android.os.Bundle;

import com.renreto.fitness.cycling.bike.CropWorkout;

/**
 * Starts a screen's map on the main thread. Cases:
 * 0 - CropWorkout's map, which answers onMapReady.
 */
public final class MapLoadThread extends Thread {
    public final Object target;
    public final Bundle savedInstanceState;
    public final byte code;

    public MapLoadThread(Object target, Bundle savedInstanceState, byte code) {
        this.target = target;
        this.savedInstanceState = savedInstanceState;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                CropWorkout crop = (CropWorkout) target;
                crop.runOnUiThread(() -> {
                    // The activity may have closed before the posted work runs.
                    if (crop.isFinishing() || crop.isDestroyed()) return;
                    // The map view gets onCreate, then onResume, before the map is requested;
                    // CropWorkout is the callback.
                    crop.mMapView.onCreate(savedInstanceState);
                    crop.mMapView.onResume();
                    crop.mMapView.getMapAsync(crop);
                });
                return;
            default:
        }
    }
}
