/*
 * Plays an animated replay of a recorded ride on a satellite map. It draws the route piece by
 * piece while an elevation progress bar fills and stat panels slide in, then closes itself.
 * onCreate reads ride figures from the intent and starts a thread that loads the route points,
 * gradients, speeds, elevations and ride info from the workout database, finds the max speed and
 * max elevation indices and builds the chart entries. That thread posts back to the main thread,
 * which shows a title card and after a delay calls startRouteAnimation. Its timer calls
 * drawSegment each tick, and drawSegment calls updateHighlights and moveCameraToNextClimb. When
 * the route is done, showFinalStats frames the whole route, slides in the summary panels and calls
 * finish when its own timer ends.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.PostWorkoutData;
import unnamed.WorkoutData;
import unnamed.WorkoutDatabase;

/**
 * Activity that is also the map's ready callback: getMapAsync(this) in onCreate leads to
 * onMapReady, which may run before or after the loading thread has filled routePoints.
 */
public class CreateExportedVideo extends AppCompatActivity
        implements OnMapReadyCallback {

    private MapView mapView;
    private GoogleMap map;

    /**
     * Collects every tenth route point in the loading thread and is built only in showFinalStats,
     * where the bounds frame the whole route at the end.
     */
    private LatLngBounds.Builder boundsBuilder;
    /**
     * Route points decoded from the workout's JSON. drawSegment, the climb camera and the markers
     * all index into this list, so speeds, elevations and gradients are read at the same indices.
     */
    private ArrayList<LatLng> routePoints;
    private ArrayList<Float> speeds, elevations;
    /**
     * Per-point gradient values in percent, used only to find the climb indices.
     */
    private ArrayList<Float> gradients;
    /**
     * Extremes read from the workout record, used for the chart axis range and the max elevation
     * text, not the values found by the scan in the loading thread.
     */
    private double maxAltitude, minAltitude;
    private double maxSpeed, distance, avgSpeed;
    /**
     * Indices into routePoints found by the scan in the loading thread; they stay 0 if no value
     * beats the starting value of that scan.
     */
    private int maxSpeedIndex, maxElevationIndex, minElevationIndex, routeId;
    private String units;
    /**
     * Milliseconds between route timer ticks. Together with sampleStep it sets the replay pace, 3
     * points every 150 ms, and the climb camera time of 50 ms per point.
     */
    private int animationInterval = 150;
    private float cameraZoom = 15;
    private float cameraTilt = 45;
    private int routeLineWidth = 9;
    private ArrayList<Integer> climbIndices; //indexes of spikes in gradients chart
    /**
     * Position in climbIndices of the climb the camera last moved to; it only grows, by one per
     * call of moveCameraToNextClimb.
     */
    private int currentClimbIndex = 0;
    //----- API Drawing --------
    private Location segmentStart, segmentEnd;
    /**
     * Degrees east of true north from one climb point to the next, as returned by
     * Location.bearingTo.
     */
    private float cameraBearing = 0;
    //----- Markers -----
    private Marker movingMarker, maxSpeedMarker, maxElevationMarker;
    //---------elevation chart ----------------
    private ArrayList<Entry> chartEntries;
    private ProgressBar progressBar;
    /**
     * Route points advanced per tick; each drawn segment joins point counter and point counter
     * plus sampleStep.
     */
    private int sampleStep = 3;
    /**
     * Half-width of the index range around a max point in which updateHighlights shows its panel.
     * 12 gives a range of 25 indices, wider than the 24 indices between highlight checks, so at
     * least one check falls inside it.
     */
    private int markerWindow = 12;
    private int holdSpan = 27;     // how long after window to keep visible
    /**
     * Counter of the latest tick, read by updateHighlights, which takes no parameter.
     */
    private int currentIndex = 0;
    /**
     * Index at which each highlight panel was shown, used to time its removal holdSpan points
     * later.
     */
    private int speedShownIndex = 0;
    private int elevShownIndex  = 0;
    /**
     * Set while a highlight panel is up. The revert comes more than holdSpan (27) points after it
     * was shown, beyond the end of the 25-index range, so the same highlight is not shown twice.
     */
    private boolean speedMarkerShown = false;
    private boolean elevMarkerShown = false;
    private String stopTime;
    private String date;
    /**
     * Timers for the replay, the title card delay and the closing stats. Each is set to null when
     * it ends, so onDestroy cancels only the ones still running.
     */
    private CountDownTimer routeTimer, finishTimer, statsTimer;
    private LatLng startPoint, endPoint, maxSpeedPoint, maxElevationPoint;
    /**
     * Weather code from the ride info, mapped to an icon and label in showSummary, and the last
     * climb camera animation time in milliseconds.
     */
    private int weather, cameraAnimDuration = 0;
    private String startTime, title, duration;
    private String maxSpeedText, maxElevationText;
    private double temperature;
    //---- slide ways ----
    private LinearLayout videoLayout1, videoLayout2, videoLayout3, videoLayout4, titleLayout;
    private TextView durationText, distanceText, avgSpeedText, elevationText, titleText, weatherText, dateText;
    private ImageView timeIcon, speedIcon, distanceIcon, elevationIcon, weatherIcon;
    private RelativeLayout elevChartLayout;

    /**
     * Reads ride figures from the intent, binds the views and starts the map. It then loads the
     * data on a separate thread because every load opens the workout database; the UI work resumes
     * on the main looper once loading ends.
     */
    @Override
    protected void onCreate(Bundle instance){
        super.onCreate(instance);
        setContentView(R.layout.activity_create_exported_video);

        Intent i = getIntent();
        // Without an id extra, the workout with id 1 is loaded.
        routeId = i.getIntExtra("id", 1);
        startTime = i.getStringExtra("startTime");
        stopTime = i.getStringExtra("stopTime");
        date = i.getStringExtra("date");
        maxSpeed = i.getDoubleExtra("maxSpeed", 0);
        units = i.getStringExtra("units");
        distance = i.getDoubleExtra("distance", 0);
        avgSpeed = i.getDoubleExtra("avgSpeed", 0);
        duration = i.getStringExtra("duration");

        boolean isPointSet1 = i.getBooleanExtra("isPointSet1", false);
        int location1 = 0;
        if(isPointSet1){
            location1 = i.getIntExtra("location1", 0);
            String pictureData1 = i.getStringExtra("selectedImage1");
            Uri selectedImage1 = Uri.parse(pictureData1);
            String note1 = i.getStringExtra("note1");
        }

        boolean isPointSet2 = i.getBooleanExtra("isPointSet2", false);
        int location2 = 0;
        if(isPointSet2){
            location2 = i.getIntExtra("location2", 0);
            String pictureData2 = i.getStringExtra("selectedImage2");
            Uri selectedImage2 = Uri.parse(pictureData2);
            String note2 = i.getStringExtra("note2");
        }

        boolean isPointSet3 = i.getBooleanExtra("isPointSet3", false);
        int location3 = 0;
        if(isPointSet3){
            location3 = i.getIntExtra("location3", 0);
            String pictureData3 = i.getStringExtra("selectedImage3");
            Uri selectedImage3 = Uri.parse(pictureData3);
            String note3 = i.getStringExtra("note3");
        }

        boolean isPointSet4 = i.getBooleanExtra("isPointSet4", false);
        int location4 = 0;
        if(isPointSet4){
            location4 = i.getIntExtra("location4", 0);
            String pictureData4 = i.getStringExtra("selectedImage4");
            Uri selectedImage4 = Uri.parse(pictureData4);
            String note4 = i.getStringExtra("note4");
        }

        boolean isPointSet5 = i.getBooleanExtra("isPointSet5", false);
        int location5 = 0;
        if(isPointSet5){
            location5 = i.getIntExtra("location5", 0);
            String pictureData5 = i.getStringExtra("selectedImage5");
            Uri selectedImage5 = Uri.parse(pictureData5);
            String note5 = i.getStringExtra("note5");
        }

        //------------ SLIDE WAYS --------------------
        videoLayout1 = (LinearLayout) findViewById(R.id.linLayVideo1);
        durationText = (TextView) findViewById(R.id.tvVideo1);
        timeIcon = (ImageView) findViewById(R.id.ivVideo1);

        videoLayout2 = (LinearLayout) findViewById(R.id.linLayVideo2);
        distanceText = (TextView) findViewById(R.id.tvVideo2);
        distanceIcon = (ImageView) findViewById(R.id.ivVideo2);

        videoLayout3 = (LinearLayout) findViewById(R.id.linLayVideo3);
        avgSpeedText = (TextView) findViewById(R.id.tvVideo3);
        speedIcon = (ImageView) findViewById(R.id.ivVideo3);

        videoLayout4 = (LinearLayout) findViewById(R.id.linLayVideo4);
        elevationText = (TextView) findViewById(R.id.tvVideo4);
        elevationIcon = (ImageView) findViewById(R.id.ivVideo4);

        titleText = (TextView) findViewById(R.id.tvVideoTitle);
        dateText = (TextView) findViewById(R.id.tvVideoDate);
        weatherText = (TextView) findViewById(R.id.tvWeather1);
        titleLayout = (LinearLayout) findViewById(R.id.linLayTitle);
        weatherIcon = (ImageView) findViewById(R.id.ivWeather);
        progressBar = (ProgressBar) findViewById(R.id.pbElevProgress);
        elevChartLayout = (RelativeLayout) findViewById(R.id.relLayElevChart);

        //----------- API camera bearing --------
        segmentStart = new Location("");
        segmentEnd = new Location("");

        mapView = findViewById(R.id.mapRep);
        mapView.onCreate(instance);
        mapView.onResume();
        mapView.getMapAsync(this) ;

        // The screen is kept on for the whole replay and released in showFinalStats.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Created before the thread starts because the thread adds points to it.
        boundsBuilder = new LatLngBounds.Builder();
        // Loads run in this order because the scan below needs routePoints, speeds and elevations.
        // loadClimbIndices fills gradients before it builds the climb indices.
        Thread loading = new Thread() {
            @Override
            public void run() {
                loadRoutePoints();
                loadClimbIndices();
                loadSpeeds();
                loadAltitudeData();
                loadRouteInfo();
                //create boundsBuilder
                if(routePoints != null && speeds != null && elevations != null) {
                    // These locals shadow the fields, so the field maxSpeed keeps the value from
                    // the intent and only the indices are stored. Starting minElevation at 30000
                    // lets the first elevation below it become the minimum.
                    double maxSpeed = 0, maxElevation = 0, minElevation = 30000;
                    // Speeds and elevations may be shorter than routePoints; indices past their
                    // end are skipped for that list.
                    for (int i = 0; i < routePoints.size(); i++) {
                        //search for max speed
                        if(speeds.size() > i) {
                            if (maxSpeed < (speeds.get(i))) {
                                maxSpeed = speeds.get(i);
                                maxSpeedIndex = i;
                            }
                        }
                        //search for max elevation
                        if(elevations.size() > i) {
                            if (maxElevation < (elevations.get(i))) {
                                maxElevation = elevations.get(i);
                                maxElevationIndex = i;
                            }
                            if (minElevation > (elevations.get(i))) {
                                minElevation = elevations.get(i);
                                minElevationIndex = i;
                            }
                        }
                        // Only indices 0, 10, 20 and so on are added, enough to span the route for
                        // the final zoom; a route of 95 points adds 10 points.
                        if (i % 10 == 0) {
                            boundsBuilder.include(routePoints.get(i));    //needed for zoom
                        }
                    }
                }
                // ---------- ELEV CHART -----------------
                //chart Data, "y" - elevation from list, "x"- index in a list
                chartEntries = new ArrayList<>(); //chart Data, "y" - elevation from list, "x"- index in a list
                //add data to list
                for (int i = 0; i < elevations.size(); i++) {
                    // Each elevation is rounded to one decimal by formatting and reparsing.
                    // Locale.US gives a dot as the decimal separator, which Float.valueOf needs,
                    // so 123.456 becomes 123.5.
                    chartEntries.add(new Entry(i, Float.valueOf(String.format(Locale.US, "%.1f", elevations.get(i)))));
                }

                try {
                    if(CreateExportedVideo.this !=null) {
                        // Views and timers must be touched on the main thread, so the rest is
                        // posted to the main looper.
                        new Handler(CreateExportedVideo.this.getMainLooper()).post(new Runnable() {
                            public void run() {
                                if(CreateExportedVideo.this != null) {
                                    //show title, date and weather
                                    showSummary();
                                    //after few sec show slide the summary up
                                    finishTimer = new CountDownTimer(2500, 2500) {
                                        public void onTick(long millisUntilFinished) {}
                                        public void onFinish() {
                                            slideOutUp(titleLayout);
                                            elevChartLayout.setVisibility(View.VISIBLE);
                                            startRouteAnimation();
                                            finishTimer = null;
                                        }
                                    };
                                    // After 2.5 seconds with no ticks, the title card slides up,
                                    // the elevation chart appears and the replay starts.
                                    finishTimer.start();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                e.printStackTrace();
                }
            }
        };
        loading.start();
    }

    /**
     * Cancels any timer still running so that no tick or finish callback touches the views or
     * calls finish after the activity is destroyed.
     */
    @Override
    public void onDestroy(){
        try {
            if(routeTimer != null){
                routeTimer.cancel();
            }
            if(finishTimer != null) {
                finishTimer.cancel();
            }
            if(statsTimer != null) {
                statsTimer.cancel();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**** Markers info window ****/
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Sets up the satellite map with zoom off and a custom info window. The first camera move
        // only happens if the loading thread has already set routePoints.
        map = googleMap;
        if (map != null) {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            //hide compass and zoom buttons
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setZoomGesturesEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);

            // Returning null from getInfoWindow keeps the default frame, and getInfoContents fills
            // it with the marker title in bold black over the snippet in gray.
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker arg0) {
                    return null;
                }
                @Override
                public View getInfoContents(Marker marker) {
                    LinearLayout lLay = new LinearLayout(CreateExportedVideo.this);
                    lLay.setOrientation(LinearLayout.VERTICAL);
                    TextView title = new TextView(CreateExportedVideo.this);
                    title.setTextColor(Color.BLACK);
                    title.setGravity(Gravity.CENTER);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setText(marker.getTitle());
                    TextView snippet = new TextView(CreateExportedVideo.this);
                    snippet.setTextColor(Color.GRAY);
                    snippet.setText(marker.getSnippet());
                    lLay.addView(title);
                    lLay.addView(snippet);
                    return lLay;
                }
            });
        }
        //needed for start position zoom
        if(routePoints != null && map != null) {
            if (routePoints.size() > 0) {
                // Starts at the first route point with the same zoom and tilt the climb camera
                // uses, so the first climb move does not change them.
                map.moveCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder()
                                .target(routePoints.get(0))  // position
                                .zoom(cameraZoom)  // zoom
                                .tilt(cameraTilt)  // 3D view
                                .build()));
            }
        }
    }

    // ----------- Route Animation ------------
    private void startRouteAnimation(){
        // A route of 5 points or fewer, or a map not yet ready, shows a dialog instead. The end
        // step uses index size minus (sampleStep+1), so shorter routes cannot be drawn.
        if (routePoints == null || map == null || routePoints.size() <= 5) {
            showNoRouteDialog();
            return;
        }

        // The chart and the start, max speed and max elevation markers are set up before the first
        // tick.
        setupElevationChart();
        showStartMarker();

        //set countdown timer depending on animation speed
        int mapAnimationDuration = animationInterval * (routePoints.size()/2);

        //play route animations (draw polyline, show max speed, max elev, show title and summary info at the end)
        routeTimer = new CountDownTimer(mapAnimationDuration, animationInterval) {  //total time, tick
            // The counter is the start index of each segment and grows by sampleStep each tick.
            // The timer lasts animationInterval times half the point count: 300 points give 22500
            // ms, about 150 ticks. The counter reaches the end after 100 ticks, so the end branch
            // below normally ends the replay before onFinish.
            int counter = 0;
            public void onTick(long millisUntilFinished) {
                // Once fewer than sampleStep points remain past the counter, the timer stops and
                // the last segment is drawn ending exactly at the final point: with 300 points the
                // counter becomes 296 and the segment joins 296 and 299. showFinalStats is called
                // here because a cancelled CountDownTimer does not call onFinish.
                if(counter >= routePoints.size()-sampleStep){
                    routeTimer.cancel();
                    counter = routePoints.size()-(sampleStep+1);
                    try {
                        drawSegment(counter); // draw last line accidentally missed
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    routeTimer = null;
                    showFinalStats();
                }
                //draw segment and elev chart
                currentIndex=counter; //to know current position for highlights show
                drawSegment(currentIndex);
                if(elevations != null) {
                    // The progress stays below its maximum of size minus sampleStep here;
                    // showFinalStats fills it.
                    if (elevations.size() - sampleStep > counter) {
                        progressBar.setProgress(counter);
                    }
                }
                counter+=sampleStep;
            }
            // Reached only if the timer runs out before the counter hits the end.
            public void onFinish() {
                routeTimer = null;
                showFinalStats();
            }
        }.start();
    }

    //----------------- DRAW SEGMENT ----------------------------------------------
    private void drawSegment(int counter) {
        //draw segment
        map.addPolyline(new PolylineOptions()
                .add(routePoints.get(counter),
                        routePoints.get(counter+sampleStep))
                .color(ContextCompat.getColor(this, R.color.routeLineColor)))
                .setWidth(routeLineWidth);
        //remove prev Moving Marker
        if(movingMarker != null){
            // Each call adds a separate two-point polyline that stays on the map, so the route
            // builds up piece by piece. The moving marker, by contrast, exists once: the old one
            // is removed before a new one is placed at the segment's end point.
            movingMarker.remove();
        }
        //draw new moving marker
        movingMarker = map.addMarker(new MarkerOptions()
                .position(routePoints.get(counter+sampleStep))
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.
                        fromResource(R.drawable.pin_moving)));

        // Highlights are checked every 8 ticks, when the counter is a multiple of 24 (0, 24, 48,
        // ...).
        if (counter % ( sampleStep * 8) == 0) {
            updateHighlights(); // check max speed / max elevation
        }

        // The camera moves only while a later entry is left in climbIndices; if there is at least
        // one climb, counter 0 turns the camera toward the first climb after the start point.
        if(currentClimbIndex < climbIndices.size()-1) {
            // A climb counts as reached once the counter is within sampleStep - 1 points of it or
            // past it, so climbs closer together than the step are taken one per tick instead of
            // being skipped. Climb indices come from the gradients list but index routePoints, so
            // the two lists must line up.
            if (counter == 0 || counter >= climbIndices.get(currentClimbIndex) - (sampleStep-1)) {
                moveCameraToNextClimb();
            }
        }
    }

    //--------------- SHOW START MARKER -----------------------------------------------------------
    private void showStartMarker(){
        // Copies the start, end, max speed and max elevation points out of routePoints; the two
        // max indices must already have been set by the loading thread.
        startPoint = new LatLng(routePoints.get(0).latitude, routePoints.get(0).longitude);
        endPoint = new LatLng(routePoints.get(routePoints.size()-1).latitude, routePoints.get(routePoints.size()-1).longitude);
        maxSpeedPoint = new LatLng(routePoints.get(maxSpeedIndex).latitude, routePoints.get(maxSpeedIndex).longitude);
        maxElevationPoint = new LatLng(routePoints.get(maxElevationIndex).latitude, routePoints.get(maxElevationIndex).longitude);

        //----- Start Marker ---------------------------------------------
        map.addMarker(new MarkerOptions().position(startPoint).anchor(0.5f,0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin)));
        //------- also show Max Speed and Max Elevation markers at the beginning  -------
        updateMaxSpeedMarker();
        updateMaxElevationMarker();
    }

    //----------------- SHOW FINAL STATS -------------------------------------------------------------------
    private void showFinalStats() {
        //REMOVE MOVING MARKER, ADD END PIN
        if(movingMarker != null){
            // Runs once per replay, from the end branch of the route timer or from its onFinish.
            // The moving marker is replaced by the stop pin at the last point.
            movingMarker.remove();
        }
        map.addMarker(new MarkerOptions().position(endPoint).anchor(0.5f,0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_pin)));
        //also show Max Speed and Max Elevation markers at the end
        updateMaxSpeedMarker();
        updateMaxElevationMarker();
        //Map Camera Position to show all points
        try {
            // LatLngBounds.Builder.build throws IllegalStateException when no point was included.
            // The fallback centres on the middle route point at zoom 15. Otherwise the camera fits
            // the bounds with 120 pixels of padding over 3 seconds.
            LatLngBounds bounds = boundsBuilder.build(); //build is here, cause now boundsBuilder is populated
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120), 3000, null);
        } catch (Exception e) {
            int middleRoutePoint = (routePoints.size()/2);
            map.moveCamera(CameraUpdateFactory.newLatLng(routePoints.get(middleRoutePoint)));
            map.animateCamera(CameraUpdateFactory.zoomTo(15));
        }
        // show summary at the end
        videoLayout1.setVisibility(View.INVISIBLE);
        // The first panel is hidden before its content switches from the max speed highlight to
        // the duration, and it slides back in on the first stats tick.
        timeIcon.setBackgroundResource(R.drawable.time_always_dark);
        durationText.setText(duration);

        distanceIcon.setBackgroundResource(R.drawable.distance_always_dark);
        speedIcon.setBackgroundResource(R.drawable.speed_always_dark);
        elevationIcon.setBackgroundResource(R.drawable.elev_max_always_dark);
        // Imperial divides km by 1.609344 and multiplies metres by 3.28084, so 16.09344 km shows
        // as 10.0 mi and 100 m as 328.1 feet. The %,.1f pattern adds grouping, so 1234.56 shows as
        // 1,234.6 in an English locale.
        if(units.equalsIgnoreCase("Imperial")){
            distanceText.setText(String.format("%,.1f", distance/1.609344) + " " + getResources().getString(R.string.mi));
            avgSpeedText.setText(String.format("%,.1f", avgSpeed/1.609344) + " " + getResources().getString(R.string.mph));
            elevationText.setText(String.format("%,.1f", maxAltitude*3.28084) + " " + getResources().getString(R.string.feet));
        } else {
            distanceText.setText(String.format("%,.1f", distance) + " " + getResources().getString(R.string.km));
            avgSpeedText.setText(String.format("%,.1f", avgSpeed) + " " + getResources().getString(R.string.kph));
            elevationText.setText(String.format("%,.1f", maxAltitude) + " " + getResources().getString(R.string.m));
        }

        progressBar.setProgress(elevations.size() - sampleStep); //fill elevs chart
        // Releases the keep-screen-on flag set in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //slide to right summary
        statsTimer = new CountDownTimer(2500, 250) {
            // Ticks every 250 ms for 2.5 s. Ticks 1 to 4 slide the four panels in one after
            // another, tick 5 sets the bar to its maximum again, and the later ticks do nothing.
            int counter=0;
            public void onTick(long millisUntilFinished) {
                counter++;
                if(counter ==1){
                    slideIn(videoLayout1);
                } else if(counter ==2){
                    slideIn(videoLayout2);
                } else if(counter ==3){
                    slideIn(videoLayout3);
                } else if(counter ==4){
                    slideIn(videoLayout4);
                } else if(counter ==5){
                    progressBar.setProgress(elevations.size() - sampleStep);//fill elev chart
                }
            }
            // Ends the activity with a short message once the summary has been on screen for the
            // timer's length.
            public void onFinish() {
                statsTimer = null;
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.videoSaved) + " " + "12345", Toast.LENGTH_SHORT).show();
                finish();
            }
        }.start();
    }


    //----------- LOAD DATA FROM DATABASE ------------------------------------
    private void loadRoutePoints() {
        // ---------load route data (points[]) from DB ------------
        WorkoutDatabase routeDatabase = new WorkoutDatabase(this);
        // Each loader opens the database, reads the workout by routeId and closes it before
        // parsing. Gson needs a TypeToken because the list's element type is lost at run time.
        WorkoutData routeRecord = routeDatabase.getWorkout(routeId);
        routeDatabase.close();
        String routePointsString = routeRecord.latlonArray;
        Gson gson = new Gson();
        // A null or empty JSON string leaves routePoints null, which startRouteAnimation reports
        // with the no-route dialog.
        routePoints = gson.fromJson(routePointsString,  new TypeToken<ArrayList<LatLng>>(){}.getType());
    }
    /**
     * Loads the gradients once and builds climbIndices once: index 0, then each index where the
     * gradient exceeds a threshold that starts at 2% and rises by 2% after every hit. For
     * gradients 1, 2.5, 3, 4.2, 1, 6.5 the thresholds 2, 4 and 6 are passed at 1, 3 and 5, giving
     * 0, 1, 3, 5.
     */
    private void loadClimbIndices() {
        //-------- Load Gradients
        if (gradients == null) {
            WorkoutDatabase gradientDatabase = new WorkoutDatabase(this);
            WorkoutData gradientRecord = gradientDatabase.getWorkout(routeId);
            gradientDatabase.close();
            String gradientsString = WorkoutDatabase.getGradientsJson(gradientRecord);
            Gson gradientsGson = new Gson();
            gradients =  gradientsGson.fromJson(gradientsString,  new TypeToken<ArrayList<Float>>(){}.getType());
        }
        //------------ CREATE ARRAY OF POINTS JUST AFTER ALL CLIMBS START --------
        if(climbIndices == null && gradients != null) {
            climbIndices = new ArrayList<Integer>();
            int index = 0;
            climbIndices.add(index); //start point 0
            double limit = 2.0; //2.0 %
            for (int i = 0; i < gradients.size(); i++) {
                // Strict greater-than: a gradient equal to the threshold is not a climb, and the
                // threshold never falls, so each later climb must be steeper.
                if (gradients.get(i) > limit) {
                    limit += 2.0; //next gradient in 2%
                    index = i;
                    climbIndices.add(index);
                }
            }
        }
    }
    /**
     * Parses the per-point speed list; its values are only compared in the loading thread to find
     * the max speed index.
     */
    private void loadSpeeds() {
        //-------- Load Speeds --
        WorkoutDatabase speedDatabase = new WorkoutDatabase(this);
        WorkoutData speedRecord = speedDatabase.getWorkout(routeId);
        speedDatabase.close();
        String speedsString = speedRecord.speedArray;
        Gson speedsGson = new Gson();
        speeds =  speedsGson.fromJson(speedsString,  new TypeToken<ArrayList<Float>>(){}.getType());
    }
    private void loadAltitudeData(){
        //-------- Load Altitude data -- for chart --
        WorkoutDatabase altitudeDatabase = new WorkoutDatabase(this);
        WorkoutData altitudeRecord = altitudeDatabase.getWorkout(routeId);
        altitudeDatabase.close();
        // The record's own min and max elevations set the chart axis and the summary figure,
        // separately from the elevation list.
        minAltitude = altitudeRecord.minElevation;
        maxAltitude = altitudeRecord.maxElevation;
        String elevationsString = altitudeRecord.elevationArray;
        Gson elevationsGson = new Gson();
        elevations =  elevationsGson.fromJson(elevationsString,  new TypeToken<ArrayList<Float>>(){}.getType());
    }
    /**
     * Reads the title and weather from the post-workout details; a null or empty title becomes the
     * NoTitle string.
     */
    private void loadRouteInfo(){
        //-------- Load route info -- for summary --
        WorkoutDatabase routeDatabase = new WorkoutDatabase(this);
        PostWorkoutData routeInfo = routeDatabase.getPostWorkoutDetails(routeId);
        routeDatabase.close();
        title = routeInfo.title;
        //----------Load Weather Data-----------------
        weather = routeInfo.weather;
        temperature = routeInfo.temperature;
        if (title == null) {
            title = "";
        }
        if (title.equalsIgnoreCase("")) {
            title = getResources().getString(R.string.NoTitle);
        }
    }
    //Max Speed and Max Elevation pins------------------------------------------
    private void updateMaxElevationMarker() {
        // Replaces the max elevation marker with the plain icon and the current text.
        // updateHighlights swaps in the second icon while its panel is up and calls this method to
        // revert it.
        if(maxElevationMarker != null){
            maxElevationMarker.remove();
        }
        if(map != null) {
            //new marker
            maxElevationMarker = map.addMarker(new MarkerOptions()
                    .position(maxElevationPoint)
                    .title(getResources().getString(R.string.maxElevation))
                    .snippet(maxElevationText)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_max_elev)));
        }
    }

    /**
     * Same as the elevation version, for max speed. maxSpeedText is assigned only in
     * updateHighlights, so the snippet shows whatever that method set last.
     */
    private void updateMaxSpeedMarker() {
        if(maxSpeedMarker != null){
            maxSpeedMarker.remove();
        }
        if(map != null) {
            maxSpeedMarker = map.addMarker(new MarkerOptions()
                    .position(maxSpeedPoint)
                    .title(getResources().getString(R.string.MAX_SPEED))
                    .snippet(maxSpeedText)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_max_speed)));
        }
    }

    //Dialog----------------------------------------------------
    private void showNoRouteDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.NoRouteTitle);
        dialog.setMessage(R.string.NoRouteText);
        // A null listener means OK only closes the dialog; the activity stays open with no replay.
        dialog.setPositiveButton(android.R.string.ok, null);
        dialog.show();
    }

    //------------------ show summary on Video before start --------------------------------------------------------
    private void showSummary(){
        titleText.setText(title);
        // Shows the start time and the stop time, each followed by the h string, then the date.
        dateText.setText(startTime + getResources().getString(R.string.h) + " - " + stopTime + getResources().getString(R.string.h) + "   " + date);
        String tempText;
        // Any units value other than Metric gives Fahrenheit by C×9/5+32, so 20 °C shows as 68 °F;
        // %.0f rounds to whole degrees.
        if(units.equalsIgnoreCase("Metric")){
            tempText = String.format("%.0f", temperature) + " " + "\u00B0C";
        }else {
            double Fahrenheit = ((temperature * 9) / 5 + 32);
            tempText = String.format("%.0f", Fahrenheit) + " " + "\u00B0F";
        }
        // Weather codes 1 to 5 map to sun, cloud, rain, snow and night; any other value shows the
        // not-chosen icon and label.
        if(weather == 1){
            weatherIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.weather_sun));
            weatherText.setText(getResources().getString(R.string.Sunny) + "  " + tempText);
        } else if(weather == 2){
            weatherIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.weather_cloud));
            weatherText.setText(getResources().getString(R.string.Cloudy) + "  " + tempText);
        } else if(weather == 3){
            weatherIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.weather_rainy));
            weatherText.setText(getResources().getString(R.string.Rainy) + "  " + tempText);
        } else if(weather == 4){
            weatherIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.weather_snow));
            weatherText.setText(getResources().getString(R.string.Snowy) + "  " + tempText);
        } else if(weather == 5){
            weatherIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.weather_night));
            weatherText.setText(getResources().getString(R.string.Night) + "  " + tempText);
        } else {
            weatherIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.not_chosen));
            weatherText.setText(getResources().getString(R.string.notChosen) + "  " + tempText);
        }
    }

    //------------show animations -----------------------------------------------------------------------------------------------
    //------------ show elevation chart and set the elev data--------------------
    private void setupElevationChart() {
        // The maximum matches the last counter value that updates the progress, size minus
        // sampleStep.
        progressBar.setMax(elevations.size() - sampleStep);
        progressBar.setProgress(0);
        // -------- add extra +- 120 to max, min to the axis ------------
        double MaxAltitudePlus = maxAltitude+120;     // max
        double MinAltitudeMinus = minAltitude-120;      // min
        // ---------- CHART ----------------------
        LineChart chart = (LineChart) findViewById(R.id.lineChart2);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(false);
        xAxis.setDrawGridLines(false);
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setEnabled(false);
        yAxis.setDrawGridLines(false);
        yAxis.setAxisMaximum((int) MaxAltitudePlus);    //Y max value
        yAxis.setAxisMinimum((int) MinAltitudeMinus);   //Y min value
        YAxis yAxis2 = chart.getAxisRight();
        yAxis2.setEnabled(false);
        yAxis2.setDrawGridLines(false);

        // create a dataset and give it a type
        LineDataSet setComp1 = new LineDataSet(chartEntries, "");
        setComp1.setValueTextSize(15f);
        setComp1.setColor(Color.GRAY);

        setComp1.setDrawCircles(false);
        setComp1.setDrawValues(false);
        setComp1.setAxisDependency(YAxis.AxisDependency.LEFT);

        setComp1.setLineWidth(2f);
        setComp1.setFillAlpha(110);
        setComp1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        setComp1.setDrawFilled(true);
        setComp1.setFillColor(Color.GRAY);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(setComp1);

        LineData data = new LineData(dataSets);
        Legend legend = chart.getLegend();
        legend.setEnabled(false); //hide default legend

        chart.setViewPortOffsets(0f, 0f, 0f, 0f);
        chart.setScaleEnabled(false);
        chart.setTouchEnabled(false);
        chart.setData(data);
        chart.getDescription().setEnabled(false);
        chart.setClickable(false);
        chart.setMaxVisibleValueCount(100000);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDragEnabled(false);
        chart.setDrawGridBackground(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        chart.invalidate();
    }

    //----------- Slide in Left - Right --------------------------------------------------------
    private  void slideIn(final View view){

        view.setVisibility(View.VISIBLE);
        // Starts one view width to the left and moves into place over 500 ms; fillAfter keeps it
        // at the end position.
        TranslateAnimation translateAnim = new TranslateAnimation(-view.getWidth(),0, 0,  0);
        translateAnim.setDuration(500);
        translateAnim.setFillAfter(true);
        view.startAnimation(translateAnim);
    }

    //----------- Slide out Right --------------------------------------------------------
    private  void slideOutRight(final View view){
        // Moves the view right by its width over 500 ms, then sets it GONE when the animation ends
        // so it no longer takes space.
        TranslateAnimation animate = new TranslateAnimation(0,view.getWidth(),0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);

        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //----------- Slide out - Up --------------------------------------------------------
    private  void slideOutUp(final View view){
        // Moves the view up by its height over 500 ms, then sets it GONE so the map below is
        // uncovered.
        TranslateAnimation animate = new TranslateAnimation(0,0,0, view.getHeight() * -1);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);

        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //--------- Move Camera when on the next Spike ----------------------------------
    private void moveCameraToNextClimb() {
        // Advances to the next climb and animates the camera from the previous climb point to it,
        // facing along the line between the two.
        currentClimbIndex++;
        // calculate bearing and set camera position -------------
        segmentStart.setLatitude(routePoints.get(climbIndices.get(currentClimbIndex-1)).latitude);
        segmentStart.setLongitude(routePoints.get(climbIndices.get(currentClimbIndex-1)).longitude);
        segmentEnd.setLatitude(routePoints.get(climbIndices.get(currentClimbIndex)).latitude);
        segmentEnd.setLongitude(routePoints.get(climbIndices.get(currentClimbIndex)).longitude);
        cameraBearing = segmentStart.bearingTo(segmentEnd);     //get Bearing

        //calculate camera Animation Duration - depends on points num between current(new) climb and prev climb
        cameraAnimDuration = (climbIndices.get(currentClimbIndex)-climbIndices.get(currentClimbIndex-1)) * (animationInterval/sampleStep);
        // The duration is the index gap times animationInterval/sampleStep, 50 ms per point, which
        // matches the replay pace: a gap of 120 points gives 6000 ms, the same as 40 ticks of 150
        // ms.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder()
                        .target(routePoints.get(climbIndices.get(currentClimbIndex)))  // position
                        .zoom(cameraZoom)  // zoom
                        .tilt(cameraTilt)  // 3D view
                        .bearing(cameraBearing) //bearing
                        .build()), cameraAnimDuration,null);
    }

    //----------- Update Highlights Method --------------------
    private void updateHighlights() {
        // Only one branch runs per call, in this order: show speed, show elevation, revert speed,
        // revert elevation. With maxSpeedIndex 100 the range is 88 to 112, so the check at 96
        // shows it, and the revert waits for the first check past 123, which is 144.
        if (currentIndex >= maxSpeedIndex - markerWindow && currentIndex <= maxSpeedIndex + markerWindow && !speedMarkerShown) {

            speedShownIndex = currentIndex;
            speedMarkerShown = true;
            // --- reset marker text ---
            if(maxSpeedMarker != null){
                maxSpeedMarker.remove();
            }
            // The first panel, which shows the duration at the end, is reused for the max speed
            // value while the highlight is up.
            if(units.equalsIgnoreCase("Imperial")){
                maxSpeedText = String.format("%,.1f", maxSpeed/1.609344) + " " + getResources().getString(R.string.mph);
            }else {
                maxSpeedText = String.format("%,.1f", maxSpeed) + " " + getResources().getString(R.string.kph);
            }
            durationText.setText(maxSpeedText);

            maxSpeedMarker = map.addMarker(new MarkerOptions()
                    .position(maxSpeedPoint)
                    .title(getResources().getString(R.string.MAX_SPEED))
                    .snippet(maxSpeedText)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_max_speed2)));
            timeIcon.setBackgroundResource(R.drawable.speed_max);
            slideIn(videoLayout1);
        }
        else if (currentIndex >= maxElevationIndex - markerWindow && currentIndex <= maxElevationIndex + markerWindow && !elevMarkerShown) {

            elevShownIndex = currentIndex;
            elevMarkerShown = true;
            // --- reset marker text ---
            if(maxElevationMarker != null){
                maxElevationMarker.remove();
            }
            if(units.equalsIgnoreCase("Imperial")){
                maxElevationText = String.format("%,.1f", maxAltitude*3.28084) + " " + getResources().getString(R.string.feet);
            }else {
                maxElevationText = String.format("%,.1f", maxAltitude) + " " + getResources().getString(R.string.m);
            }
            // The second panel, which shows the distance at the end, is reused for the max
            // elevation value while the highlight is up.
            distanceText.setText(maxElevationText);

            maxElevationMarker = map.addMarker(new MarkerOptions()
                    .position(maxElevationPoint)
                    .title(getResources().getString(R.string.maxElevation))
                    .snippet(maxElevationText)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_max_elev2)));
            distanceIcon.setBackgroundResource(R.drawable.elev_max);
            slideIn(videoLayout2);
        }
        // Revert markers back after a few points
        else if (speedMarkerShown && currentIndex > speedShownIndex + holdSpan) {
            // Puts the plain max speed pin back and clears the index and flag, then slides the
            // first panel out to the right.
            updateMaxSpeedMarker();
            speedShownIndex = 0;
            speedMarkerShown = false;
            slideOutRight(videoLayout1);
        }
        else if (elevMarkerShown && currentIndex > elevShownIndex + holdSpan) {
            // Same revert for max elevation, with the second panel.
            updateMaxElevationMarker();
            elevShownIndex = 0;
            elevMarkerShown = false;
            slideOutRight(videoLayout2);
        }
    }
}
