/*
 * Shows one workout report. onCreateView inflates the layout, binds the stat and unit text views,
 * reads the units, dark mode and voice settings, and resets the running totals. It then starts a
 * data loader thread and a background task and registers a share broadcast receiver. onMapReady
 * applies the stored map type and a light or dark style; when routePoints holds points, it draws
 * them as a polyline with start and stop pins and passes the route bounds to another background
 * task. onDestroy unregisters the receiver and releases the voice announcer.
 */
package unnamed;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Report;
import com.renreto.fitness.cycling.bike.Workout;

import java.util.ArrayList;

public class ReportFragment2 extends Fragment implements OnMapReadyCallback {

    /**
     * Raw list whose elements onMapReady casts to LatLng. While it is null the map gets only its
     * type and style, and an empty list also draws nothing.
     */
    public ArrayList routePoints;
    public DurationFormatter reportHelper;
    public String units, previousDistance, previousPace, timeText, trackText;
    public FragmentActivity activity;
    public FragmentActivity hostActivity;
    /**
     * Set after registering and cleared after unregistering. This stops a second onCreateView on
     * the same instance from registering again, and stops onDestroy from unregistering a receiver
     * that was never registered.
     */
    public boolean receiverRegistered = false;
    public double avgSpeed, maxSpeed, lastLatitude, lastLongitude, elevationGainTotal, elevationLossTotal;
    public double totalDistance, totalCalories;
    public Chronometer elapsedTimer;
    public TextView distanceText, caloriesText, paceText, maxSpeedText, avgSpeedText, elevationLossText, elevationGainText;
    public TextView distanceUnitsText, caloriesUnitsText, paceUnitsText, maxSpeedUnitsText, avgSpeedUnitsText, elevationLossUnitsText, elevationGainUnitsText;
    public boolean voiceEnabled;
    public SharedPreferences prefs;
    public ShareReceiver shareReceiver;
    public String elapsedText = "00:00";
    public VoiceAnnouncer voiceAnnouncer;
    public boolean darkMode;
    public GoogleMap googleMap;
    public MapView mapView;
    public LatLngBounds.Builder boundsBuilder;
    /**
     * Initial value only. onMapReady overwrites it from preferences with default "1", and any
     * value other than "2", "3" or "4" gives the normal map.
     */
    public String mapType = "0";
    public int voiceCount, updateCount, sampleCount;
    public String pointsJson;


    // method for month names; anything outside 1..11 falls back to December
    public final String getMonthName(int month) {
        // The array is rebuilt from resources on every call. Month 3 reads index 2, and month 12
        // falls through to index 11.
        String[] monthNames = {getResources().getString(R.string.Jan), getResources().getString(R.string.Feb), getResources().getString(R.string.Mar), getResources().getString(R.string.Apr), getResources().getString(R.string.May2), getResources().getString(R.string.Jun), getResources().getString(R.string.Jul), getResources().getString(R.string.Aug), getResources().getString(R.string.Sep), getResources().getString(R.string.Oct), getResources().getString(R.string.Nov), getResources().getString(R.string.Dec)};
        if (month >= 1 && month <= 11) {
            return monthNames[month - 1];
        }
        return monthNames[11];
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_fragment1, container, false);

        // activity and hostActivity hold the same getActivity() reference. The preferences, the
        // announcer and the receiver all use activity.
        activity = getActivity();
        hostActivity = getActivity();

        //Accessing other layout views
        mapView = view.findViewById(R.id.mapRep);
        ImageButton imgZoom = view.findViewById(R.id.imbZoom);
        ImageButton imageBVideo = view.findViewById(R.id.imbVideo);

        elapsedTimer = view.findViewById(R.id.chronoReport);

        distanceText = view.findViewById(R.id.tvDistance);
        caloriesText = view.findViewById(R.id.tvCalories);
        paceText = view.findViewById(R.id.tvPace);
        maxSpeedText = view.findViewById(R.id.tvMaxSpeed);
        avgSpeedText = view.findViewById(R.id.tvAvgSpeed);
        elevationLossText = view.findViewById(R.id.tvElevationLoss);
        elevationGainText = view.findViewById(R.id.tvElevationGain);
        distanceUnitsText = view.findViewById(R.id.tvDistanceUnits);
        caloriesUnitsText = view.findViewById(R.id.tvCaloriesUnits);
        paceUnitsText = view.findViewById(R.id.tvPaceUnits);
        maxSpeedUnitsText = view.findViewById(R.id.tvMaxSpeedUnits);
        avgSpeedUnitsText = view.findViewById(R.id.tvAvgSpeedUnits);
        elevationGainUnitsText = view.findViewById(R.id.tvElevationGainUnits);
        elevationLossUnitsText = view.findViewById(R.id.tvElevationLossUnits);

        reportHelper = new DurationFormatter();
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = activity.getSharedPreferences("qA1sa2", 0);
        units = prefs.getString("units", "Metric");
        darkMode = prefs.getBoolean("isDarkModeOn", false);
        voiceEnabled = prefs.getBoolean("isVoiceForReportOn", false);
        // The announcer exists only when voice is enabled and Report.reportType is 1. Otherwise it
        // stays null, which onDestroy checks before releasing it.
        if (voiceEnabled && Report.reportType == 1) {
            voiceAnnouncer = new VoiceAnnouncer(activity, units);
        }

        // Totals and counters restart from zero on every view creation, so a recreated view
        // carries nothing over. pointsJson starts as an empty JSON array.
        lastLatitude = 0;
        lastLongitude = 0;
        elevationGainTotal = 0;
        elevationLossTotal = 0;
        avgSpeed = 0;
        maxSpeed = 0;
        previousDistance = "";
        previousPace = "";
        voiceCount = 0;
        updateCount = 0;
        sampleCount = 0;
        pointsJson = "[]";

        // Starts only after the view fields and preference values above are assigned, and
        // Thread.start makes those writes visible to the new thread.
        DataLoaderThread dataLoader = new DataLoaderThread(this, view, (byte) 0);
        dataLoader.start();

        Workout.isIdle = true;

        // Both buttons use ClickHandler and differ only in the byte argument.
        imgZoom.setOnClickListener(new ClickHandler(this, (byte) 0));

        imageBVideo.setOnClickListener(new ClickHandler(this, (byte) 1));

        if (!receiverRegistered) {
            shareReceiver = new ShareReceiver(this, (byte) 4);
            ReceiverHelper.registerReceiver(activity, shareReceiver, new IntentFilter("com.renreto.fitness.cycling.shareR"), null, 4);
            receiverRegistered = true;
        }

        // Receives savedInstanceState and is started last, after the loader thread and the
        // receiver registration.
        BackgroundTask backgroundTask = new BackgroundTask(this, savedInstanceState, (byte) 4);
        backgroundTask.start();
        return view;
    }

    @Override
    public final void onDestroy() {
        // Each release sits in its own try. A failure while unregistering the receiver still lets
        // the announcer be released and super.onDestroy run.
        try {
            if (receiverRegistered) {
                activity.unregisterReceiver(shareReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The field is set back to null after release, so the announcer is released at most
            // once.
            if (voiceAnnouncer != null) {
                voiceAnnouncer.release();
                voiceAnnouncer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /** Manipulates the map when it's available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public final void onMapReady(GoogleMap gMap) {
        this.googleMap = gMap;
        // Falls back to 15 raw pixels if reading the display density throws. Otherwise 15 dp is
        // scaled by density, so a density of 2.0 gives 30 px of bottom padding.
        int bottomPx = 15;
        try {
            float dp = 15;
            bottomPx = Math.round(dp * getResources().getDisplayMetrics().density);
        } catch (Exception ignored) {}
        gMap.setPadding(0, 0, 0, bottomPx);

        // Get map type preference
        mapType = prefs.getString("mapType", "1");

        // Apply map type based on user preference
        if (mapType.equalsIgnoreCase("2")) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (mapType.equalsIgnoreCase("3")) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else if (mapType.equalsIgnoreCase("4")) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        
        //setting map theme
        if (darkMode) {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.night_mode_json));
        } else {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.normal_mode_json));
        }
        // Clearing before redrawing keeps a repeat call from stacking duplicate polylines and
        // pins. With no route, existing overlays stay as they are.
        if (routePoints != null) {
            googleMap.clear();
        }
        if (routePoints != null && routePoints.size() > 0) {
            PolylineOptions options = new PolylineOptions();
            boundsBuilder = new LatLngBounds.Builder();
            // Only every 10th point goes into the bounds, to keep the builder small. The last
            // point is always added to the bounds separately below.
            for (int i = 0; i < routePoints.size(); i++) {
                // Every point goes into the line. With 25 points, the bounds get indices 0, 10 and
                // 20 here, plus the point added after the loop.
                options.add((LatLng) routePoints.get(i));
                if (i % 10 == 0) {
                    boundsBuilder.include((LatLng) routePoints.get(i));
                }
            }
            int color = activity.getColor(R.color.routeLineColor);
            options.color(color); // Line color
            options.width(15); // Line thickness
            Polyline line = googleMap.addPolyline(options);
            line.setZIndex(1f);

            // Caps zoom at 18, which also limits how far any later camera fit to these bounds can
            // zoom in.
            googleMap.setMaxZoomPreference(18.0f);
            
            // Both pins use new LatLng copies. LabelHelper.getFromEnd(1, routePoints) supplies the
            // stop position and is called again for the bounds.
            final LatLng start = new LatLng(((LatLng) routePoints.get(0)).latitude, ((LatLng) routePoints.get(0)).longitude);
            final LatLng stop = new LatLng(((LatLng) LabelHelper.getFromEnd(1, routePoints)).latitude, ((LatLng) LabelHelper.getFromEnd(1, routePoints)).longitude);

            // An anchor of 0.5, 0.5 centres each pin icon on its point, instead of the default
            // bottom-centre.
            googleMap.addMarker(new MarkerOptions().position(start).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin)));
            googleMap.addMarker(new MarkerOptions().position(stop).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_pin)));
            boundsBuilder.include((LatLng) LabelHelper.getFromEnd(1, routePoints));
            // build() throws when nothing has been included. That cannot happen here, because
            // index 0 is always included for a non-empty list.
            LatLngBounds bounds = boundsBuilder.build();
            // The finished bounds are handed to a background task started with tag 5 rather than
            // applied to the camera here.
            BackgroundTask backgroundTask = new BackgroundTask(this, bounds, (byte) 5);
            backgroundTask.start();

        }
    }

}
