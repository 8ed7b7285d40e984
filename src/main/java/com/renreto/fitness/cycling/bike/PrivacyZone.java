/*
 * Lets the user place a circular privacy zone on a map and pick one of three radii, restoring any
 * saved zone when the map is ready. onCreate binds the views, switches the option labels to feet
 * for imperial units, hands the back, save and delete buttons and the radio group to listener
 * objects, and starts a background task. onMapReady then reads the saved centre and radius from
 * the shared preferences and either draws the zone or centres the camera on the last GPS fix.
 * drawZone redraws marker and circle from zoneCenter, markerPosition, zoneRadius and
 * selectedRadiusIndex, which the listeners share with this activity through its public fields.
 */
package com.renreto.fitness.cycling.bike;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import unnamed.BaseActivity;
import unnamed.BackgroundTask;
import unnamed.ButtonClickListener;
import unnamed.MapClickListener;
import unnamed.RadioCheckListener;
import unnamed.WindowInsetsHelper;

public class PrivacyZone extends BaseActivity implements OnMapReadyCallback {
    // ── Radius options (metres) ──────────────────────────────
    private static final short RADIUS_SMALL  = 200;
    private static final short RADIUS_MEDIUM = 400;

    // ── Map ──────────────────────────────────────────────────
    public GoogleMap googleMap;
    public LatLng zoneCenter;
    public LatLng markerPosition;

    /**
     * Circle radius in metres that drawZone uses; it starts at the small option until something
     * else sets it.
     */
    public short zoneRadius = RADIUS_SMALL;

    // ── Views ────────────────────────────────────────────────
    public MapView mapView;
    public RadioGroup radioGroup;
    public AlertDialog dialog;

    // ── Shared prefs ─────────────────────────────────────────
    public SharedPreferences prefs;

    /**
     * Chooses the zoom in drawZone: index 0 gives 15, 1 gives 14, and anything else gives 13.4, so
     * a larger circle still fits on screen.
     */
    public byte selectedRadiusIndex = 0; // 0 = small, 1 = medium, 2 = large
    public float zoomLevel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_zone);

        WindowInsetsHelper.applyWindowInsets(this, findViewById(R.id.layPrivacyZone));
        WindowInsetsHelper.setupSystemBars(this);

        // The same preference file is read in onMapReady for the saved radius and centre, so
        // whatever writes the zone must use this name and the same keys.
        prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);

        mapView = findViewById(R.id.mapRep);
        radioGroup = findViewById(R.id.radioGroup);

        RadioButton rb1 = findViewById(R.id.radioButton1);
        RadioButton rb2 = findViewById(R.id.radioButton2);
        RadioButton rb3 = findViewById(R.id.radioButton3);

        Button btnSave = findViewById(R.id.btnSave);
        Button btnDelete = findViewById(R.id.btnDelete);
        TextView radioTitle = findViewById(R.id.tvRadius);
        TextView title = findViewById(R.id.tvTitle);
        ImageView back2 = findViewById(R.id.ivBack);
        ImageView share = findViewById(R.id.ivShare);

        title.setText(getResources().getText(R.string.privacyZoneTitle));
        share.setVisibility(View.GONE);
        // The back, save and delete buttons each get this activity and a distinct code: 0 for
        // back, 1 for save, 2 for delete.
        back2.setOnClickListener(new ButtonClickListener(this, (byte) 0));

        // For imperial units only the labels change, and the values behind the options stay in
        // metres. For example, 200 m is about 656 ft and is shown as 650, and 400 m is about 1312
        // ft and is shown as 1310.
        if (prefs.getString("units", "Metric").equalsIgnoreCase("Imperial")) {
            radioTitle.setText(getResources().getString(R.string.radiusFeet));
            rb1.setText("650" + " " + getResources().getString(R.string.feet));
            rb2.setText("1310" + " " + getResources().getString(R.string.feet));
            rb3.setText(1970 + " " + getResources().getString(R.string.feet));
        }

        radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));

        btnSave.setOnClickListener(new ButtonClickListener(this, (byte) 1));
        btnDelete.setOnClickListener(new ButtonClickListener(this, (byte) 2));

        new BackgroundTask(this, savedInstanceState, (byte) 1).start();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The dismiss listener is cleared before dismissing, so it does not run while the activity
        // is being torn down.
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }

    // ─────────────────────────────────────────────────────────
    //  OnMapReadyCallback
    // ─────────────────────────────────────────────────────────
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        if (null == googleMap)
            return;
        this.googleMap = googleMap;

        // A radius of 0, the default, means no zone has been saved yet.
        int radius = prefs.getInt("zoneRadius", 0);
        double latitude = 0;
        double longitude = 0;

        if (radius > 0) {
            try {
                // Coordinates are stored as the raw bits of a double inside a long, because
                // SharedPreferences has no double type. A value stored under another type makes
                // getLong throw, which falls through to the catch below.
                latitude = Double.longBitsToDouble(prefs.getLong("zoneLatitude", Double.doubleToLongBits(0.0)));
                longitude = Double.longBitsToDouble(prefs.getLong("zoneLongitude", Double.doubleToLongBits(0.0)));
                // A saved point of 0,0 is the default, not a zone: then the saved zone is not drawn
                // and the camera goes to the last known location. Any other point, west or south
                // included, is drawn.
                if (latitude != 0 || longitude != 0) {
                    // For example, a saved radius of 400 selects the second radio button, index 1
                    // and zoom 14. The check call also notifies the listener set in onCreate
                    // whenever the selection changes.
                    if (radius == PrivacyZone.RADIUS_SMALL) {
                        this.zoomLevel = 15.0f;
                        this.radioGroup.check(R.id.radioButton1);
                        this.selectedRadiusIndex = 0;
                    } else if (radius == PrivacyZone.RADIUS_MEDIUM) {
                        this.zoomLevel = 14.0f;
                        this.radioGroup.check(R.id.radioButton2);
                        this.selectedRadiusIndex = 1;
                    } else {
                        this.zoomLevel = 13.4f;
                        this.radioGroup.check(R.id.radioButton3);
                        this.selectedRadiusIndex = 2;
                    }

                    // Centre and marker share one LatLng object, so the pin always sits at the
                    // circle's centre.
                    this.zoneCenter = this.markerPosition = new LatLng(latitude, longitude);
                    drawZone();
                } else {
                    moveCameraToLastKnownLocation();
                }
            } catch (Exception e) {
                moveCameraToLastKnownLocation(); //use it if for whatever reason zoneLatitude & zoneLongitude can't be retrieved
            }

        } else {
            moveCameraToLastKnownLocation(); //use it for the first time, when the radius has never been set
        }

        // Registered last, after any saved zone has been drawn or the camera moved.
        googleMap.setOnMapClickListener(new MapClickListener(this));
        return;

    }

    // ─────────────────────────────────────────────────────────
    //  Draws marker + circle at the new position
    // ─────────────────────────────────────────────────────────
    public final void drawZone() {
        // Returns without drawing when the map is not ready yet or no centre or marker has been
        // set.
        if (null == this.zoneCenter || null == this.googleMap || null == this.markerPosition)
            return;

        // Clear previous marker and circle
        this.googleMap.clear();

        // Place marker
        this.googleMap.addMarker(new MarkerOptions().position(this.markerPosition).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.km_mi_pin)));

        // Draw zone circle
        this.googleMap.addCircle(new CircleOptions().center(this.zoneCenter).radius(this.zoneRadius).fillColor(getColor(R.color.privacyZoneCircleColor)).strokeColor(
                        getColor(R.color.privacyZoneCircleStroke)));

        // Update zoom level based on the selected radius
        if (this.selectedRadiusIndex == 0) {
            this.zoomLevel = 15.0f;
        } else if (this.selectedRadiusIndex == 1) {
            this.zoomLevel = 14.0f;
        } else {
            this.zoomLevel = 13.4f;
        }

        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(this.zoneCenter.latitude, this.zoneCenter.longitude), this.zoomLevel));
    }

    public final void moveCameraToLastKnownLocation() {
        try {
            // Without fine location permission, or before the map is ready, the camera stays where
            // it is.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || googleMap == null)
                return;
    
            LocationManager locMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is tried, and only when it is enabled and
            // GPSService.isDisabled is false. A null last fix also leaves the camera unmoved.
            if (locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER) 
                    && !GPSService.isDisabled) {
                Location location = locMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    LatLng userLoc = new LatLng(location.getLatitude(), location.getLongitude());
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLoc, 15));
                }
            }
        } catch (Exception e) {
            // Any failure from the location service is only printed, leaving the camera unchanged.
            e.printStackTrace();
        }
    }

}
