/*
 * Draws every stored route on one map. onMapReady walks the routes with
 * WorkoutDatabase.visitRoutes. Each route's JSON point list becomes a polyline, its points widen a
 * shared bounds builder, and a counter records how many routes were drawn. If any were drawn, the
 * camera is fitted to the bounds. All MapView lifecycle calls, including low memory and state
 * saving, are passed through.
 */
package com.renreto.fitness.cycling.bike;

import android.os.Bundle;
import android.util.DisplayMetrics;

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
import unnamed.WorkoutDatabase;

/**
 * The dashboard's heat map: every stored route drawn on one map, walked with
 * WorkoutDatabase.visitRoutes.
 */
public class HeatMap extends BaseActivity implements OnMapReadyCallback {
    public MapView mapView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat_map);
        mapView = findViewById(R.id.mapHeat);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        // A one-element array, because the lambda cannot assign a captured local. It counts the
        // routes actually drawn.
        int[] drawn = {0};
        // The callback returns true for every route, whether or not it was drawn.
        new WorkoutDatabase(this).visitRoutes(0, (latlonArray, distance, durationMillis) -> {
            ArrayList<LatLng> points = new Gson().fromJson(latlonArray, new RouteLatLngList().getType());
            // A null or empty point list is skipped and not counted, so the bounds only ever hold
            // points of drawn lines.
            if (points != null && points.size() > 0) {
                googleMap.addPolyline(new PolylineOptions().addAll(points).color(getColor(R.color.routeLineColor)).width(8));
                for (LatLng point : points) bounds.include(point);
                drawn[0]++;
            }
            return true;
        });
        // Building bounds with no points throws, so when no route was drawn the camera is left as
        // it is.
        if (drawn[0] > 0) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // This overload takes an explicit size from the display metrics, so it can run before
            // the map has a layout. It keeps 50 px of padding.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), metrics.widthPixels, metrics.heightPixels, 50));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public final void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public final void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView keep its own state across recreation, matching the onCreate call with
        // savedInstanceState.
        mapView.onSaveInstanceState(outState);
    }
}
