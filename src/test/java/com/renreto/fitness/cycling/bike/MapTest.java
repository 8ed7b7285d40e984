package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.RecordingMap;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    @Test
    public void mapViewAnswersWithARecordingMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(activity);
        activity.setContentView(mapView);
        mapView.onCreate(null);
        mapView.onResume();
        List<GoogleMap> ready = new ArrayList<>();
        mapView.getMapAsync(ready::add);
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = ready.get(0);
        Polyline line = map.addPolyline(new PolylineOptions().add(new LatLng(1, 2), new LatLng(3, 4)).width(15));
        line.setPoints(Arrays.asList(new LatLng(5, 6)));
        map.addMarker(new MarkerOptions().position(new LatLng(1, 2)).icon(BitmapDescriptorFactory.fromResource(7))).remove();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(5, 6), 14));
        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        RecordingMap drawn = RecordingMap.of(mapView);
        assertEquals(Arrays.asList(new LatLng(5, 6)), drawn.shown("polyline").get(0).get("points"));
        assertEquals(Arrays.asList(new LatLng(5, 6)), line.getPoints());
        assertEquals(15f, line.getWidth(), 0);
        assertEquals(0, drawn.shown("marker").size());
        assertEquals(Arrays.asList(7), drawn.drawn.get(1).get("icon"));
        assertEquals(new LatLng(5, 6), map.getCameraPosition().target);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
    }
}
