/*
 * Stand-in for the Play services map view under Robolectric (registered for every test and the start
 * command in src/test/resources/robolectric.properties): without Play services MapView never makes
 * its map, so this shadow skips the lifecycle's attempts to load it and answers getMapAsync on the
 * main looper with one RecordingMap per view.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {
    @RealObject
    private MapView mapView;

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        RecordingMap map = RecordingMap.MAPS.get(mapView);
        if (map == null) {
            map = new RecordingMap(mapView);
            RecordingMap.MAPS.put(mapView, map);
        }
        RecordingMap ready = map;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(ready.map));
    }

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        RecordingMap.installFactories();
    }

    @Implementation
    protected void onStart() {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onStop() {
    }

    @Implementation
    protected void onDestroy() {
    }

    @Implementation
    protected void onLowMemory() {
    }

    @Implementation
    protected void onSaveInstanceState(Bundle outState) {
    }
}
