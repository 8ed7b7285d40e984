/*
 * Shows one stretch of a stored ride's route as a line on a map. onCreate reads ride "id" through
 * WorkoutDatabase, parses its JSON point list with Gson, and copies the points from index "start"
 * to index "end" into climbPoints. Later the MapView calls onMapReady, which draws those points
 * and fits the camera to them. The activity passes its create, resume, pause and destroy calls on
 * to the MapView.
 */
package com.renreto.fitness.cycling.bike;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.ClickDispatcher;
import unnamed.WindowInsetsHelper;
import unnamed.WorkoutData;
import unnamed.WorkoutDatabase;

/**
 * One climb of a ride on the map: the ride's route points from "start" to "end" (indexes into
 * the stored route of ride "id") drawn as a line, with the climb's "title" above it.
 */
public class ClimbMapActivity extends BaseActivity implements OnMapReadyCallback {
    public MapView mapView;
    /**
     * Filled once in onCreate before getMapAsync is called, and only read in onMapReady.
     */
    public ArrayList<LatLng> climbPoints = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_climb_map);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layClimbMap));
        WindowInsetsHelper.setupWindow(this);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tvTitle)).setText(title != null ? title : getString(R.string.climb));
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new ClickDispatcher(this, (byte) 9));
        findViewById(R.id.ivShare).setVisibility(android.view.View.GONE);

        WorkoutDatabase db = new WorkoutDatabase(this);
        WorkoutData data;
        try {
            data = db.getLatLonArray(getIntent().getIntExtra("id", 0));
        } finally {
            db.close();
        }
        // With no row or no stored route, route stays null and climbPoints stays empty, so
        // onMapReady draws nothing.
        ArrayList<LatLng> route = data == null || data.latlonArray == null ? null
                : new Gson().fromJson(data.latlonArray, new PointLatLngList().getType());
        if (route != null) {
            // Both ends are clamped to the route. With 50 points, start -3 and end 80 copy indexes
            // 0 to 49. A start beyond end copies nothing, and an empty route gives end -1.
            int start = Math.max(0, getIntent().getIntExtra("start", 0));
            int end = Math.min(route.size() - 1, getIntent().getIntExtra("end", route.size() - 1));
            for (int i = start; i <= end; i++) {
                climbPoints.add(route.get(i));
            }
        }
        mapView = findViewById(R.id.mapClimb);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // LatLngBounds.Builder.build needs at least one included point, so an empty climb leaves
        // the map as it is.
        if (climbPoints.isEmpty()) {
            return;
        }
        googleMap.addPolyline(new PolylineOptions().addAll(climbPoints).width(15).color(getColor(R.color.routeLineColor)));
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : climbPoints) {
            bounds.include(point);
        }
        LatLngBounds climbBounds = bounds.build();
        // newLatLngBounds without a size needs the map laid out first, so the move waits for the
        // load callback. It keeps 100 px of padding around the climb.
        googleMap.setOnMapLoadedCallback(() -> googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(climbBounds, 100)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public final void onPause() {
        // The map is paused before the activity, and destroyed before it in onDestroy.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
