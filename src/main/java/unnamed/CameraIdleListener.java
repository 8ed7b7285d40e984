package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.renreto.fitness.cycling.bike.Report1LargeMap;

/**
 * When Report1LargeMap's camera rests, picks how far apart the numbered markers stand for the
 * zoom: every unit close in, every 2nd, 5th or 10th further out. The markers drawn next use it.
 */
public final class CameraIdleListener implements GoogleMap.OnCameraIdleListener {
    public final Report1LargeMap map;

    public CameraIdleListener(Report1LargeMap map) {
        this.map = map;
    }

    @Override
    public final void onCameraIdle() {
        float zoom = map.map.getCameraPosition().zoom;
        map.markerInterval = (byte) (zoom >= 13 ? 1 : zoom >= 12 ? 2 : zoom >= 11 ? 5 : 10);
    }
}
