/*
 * Shows one recorded workout's route on a full-screen Google map, coloured by speed, pace or
 * elevation, with start and stop pins and optional numbered distance or time markers. onCreate
 * reads the times, units, max speed and map settings from the intent, decodes the route points
 * stored for Report.reportId, and wires the buttons. Once the map is ready, onMapReady applies the
 * map type and calls drawRoute. drawRoute loads the sample array that the current routeType needs,
 * sorts each sample into one of ten colour bands, hands the coloured points to a RouteRenderer and
 * fits the camera to the route. Decoded arrays, marker positions and marker icons are kept in
 * fields, so a redraw after a setting change reuses them instead of querying the database again.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.TreeMap;

import unnamed.AlertDialogWrapper;
import unnamed.BaseActivity;
import unnamed.WorkoutData;
import unnamed.WorkoutDatabase;
import unnamed.CameraIdleListener;
import unnamed.CenterRouteClickListener;
import unnamed.ColoredSegment;
import unnamed.DurationFormatter;
import unnamed.LabelHelper;
import unnamed.Logger;
import unnamed.NavigationClickListener;
import unnamed.QueryHelper;
import unnamed.RouteRenderer;
import unnamed.SegmentPolylineOptions;
import unnamed.ToggleClickListener;
import unnamed.WindowInsetsHelper;
import unnamed.BackgroundTask;

public class Report1LargeMap extends BaseActivity implements OnMapReadyCallback {
    /**
     * Stays null until onMapReady assigns it, and drawRoute does nothing while it is null.
     */
    public GoogleMap map;
    /**
     * Decoded in onCreate. drawRoute and addKmMarkers read speedArray, elevationArray and
     * distanceArray at the same index, so position i in each list is taken to describe the same
     * recorded sample as routePoints.get(i).
     */
    public ArrayList routePoints;
    /**
     * Filled by loadSpeedSamples the first time a speed or pace route is drawn, then reused.
     * Values are compared directly with maxSpeed, so both must be in the same unit.
     */
    public ArrayList speedArray;
    /**
     * Filled, together with minElevation and maxElevation, the first time the elevation route is
     * drawn, then reused.
     */
    public ArrayList elevationArray;
    /**
     * Cumulative distance per sample, loaded lazily by addKmMarkers. Values are compared with
     * growing multiples of unitDistance, so they must rise along the route.
     */
    public ArrayList distanceArray;
    public MapView mapView;
    public RouteRenderer routeRenderer;
    public String units;
    public String workoutTitle;
    public TextView tvMinSp;
    public TextView tvMinSpUnit;
    public TextView tvMidSp;
    public TextView tvMaxSp;
    public TextView tvMaxSpUnit;
    public boolean isDarkModeOn;
    /**
     * Replaced at the start of every drawRoute, so bounds from an earlier draw never carry over.
     */
    public LatLngBounds.Builder boundsBuilder;
    /**
     * Built once and then cached. Entry 0 is the route start, and entry k is the sample index
     * where the k-th distance unit was first passed.
     */
    public ArrayList markerIndexes;
    public double nextMarkerDistance;
    public double minElevation;
    public double maxElevation;
    /**
     * Read from the intent with a default of 0. It sets the colour band width and the legend ends,
     * and the imperial legend multiplies it by 0.621371, which shows it is in km/h.
     */
    public double maxSpeed;
    public ArrayAdapter mapTypeAdapter;
    public ArrayAdapter routeTypeAdapter;
    public AlertDialogWrapper dialog;
    public ImageButton imbKmSign;
    public DurationFormatter durationFormatter;
    // 1 = speed, 2 = pace, 3 = elevation
    public byte routeType = 1;
    /**
     * Compared as text by applyMapType: "2", "3" and "4" select a special map type, and any other
     * value gives the normal map. onCreate overwrites this default with the intent extra.
     */
    public String mapType = "0";
    public boolean showDistanceMarkers = false;
    public int mapTypeSelection = 0;
    public int routeTypeSelection = 0;
    /**
     * Distance between two distance markers in the units of distanceArray: 1 for metric, or 1.6093
     * so that imperial markers fall once per mile.
     */
    public double unitDistance = 1.0;
    /**
     * In distance mode this is the step between numbered markers, counted in whole units. In time
     * mode it selects the minute spacing: 1 gives 5, 2 gives 15, 5 gives 30 and any other value
     * gives 60.
     */
    public byte markerInterval = 1;
    public boolean markersByDistance = true;
    /**
     * Marker bitmaps keyed by the number drawn on them, so each number is rendered only once for
     * as long as this activity lives.
     */
    public final SparseArray markerIcons = new SparseArray<>();

    /**
     * Must run after map is assigned, because it dereferences map directly. For example, mapType
     * "3" selects terrain, while "0" or "1" falls through to the normal map.
     */
    public final void applyMapType() {
        if (this.mapType.equalsIgnoreCase("2")) {
            this.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (this.mapType.equalsIgnoreCase("3")) {
            this.map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else if (this.mapType.equalsIgnoreCase("4")) {
            this.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else {
            this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        // 1 = dark, 0 = light
        this.map.setMapColorScheme(this.isDarkModeOn ? 1 : 0);
    }

    /**
     * Sets up the screen and loads the route points before the map is drawn. The shown code calls
     * no drawing here: routes are drawn from onMapReady.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report1_large_map);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layReportLargeMaps));
        WindowInsetsHelper.setupWindow(this);
        Intent i = getIntent();
        String startTime = i.getStringExtra("startTime");
        String stopTime = i.getStringExtra("stopTime");
        String date = i.getStringExtra("date");
        // A missing extra leaves maxSpeed at 0. Every colour band then has width 0, so the speed
        // and pace routes use only their two end colours.
        maxSpeed = i.getDoubleExtra("maxSpeed", 0);
        isDarkModeOn = i.getBooleanExtra("isDarkModeOn", false);
        units = i.getStringExtra("units");
        mapType = i.getStringExtra("mapType");
        workoutTitle = i.getStringExtra("workoutTitle");
        mapView = findViewById(R.id.mapRep);
        tvMinSp = findViewById(R.id.tvMinSp);
        tvMinSpUnit = findViewById(R.id.tvMinSpUnit);
        tvMidSp = findViewById(R.id.tvMidSp);
        tvMaxSp = findViewById(R.id.tvMaxSp);
        tvMaxSpUnit = findViewById(R.id.tvMaxSpUnit);
        LinearLayout linLayMapType = findViewById(R.id.linLayMapType);
        LinearLayout linLayRoute = findViewById(R.id.linLayRouteType);
        ImageButton imbCenterRoute = findViewById(R.id.imbCenterRoute);
        TextView tvMapType = findViewById(R.id.tvMapType);
        ImageView ivMapType = findViewById(R.id.ivMapType);
        TextView tvRouteType = findViewById(R.id.tvRouteType);
        ImageView ivRouteType = findViewById(R.id.ivRouteType);
        imbKmSign = findViewById(R.id.imbKmSign);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvDate = findViewById(R.id.tvDate);
        ImageView ivBack = findViewById(R.id.ivBack);
        tvDate.setText(startTime + " - " + stopTime + "   " + date);
        // A title of a single character also shows the NoTitle placeholder, because the test needs
        // a length of at least 2.
        if (workoutTitle != null && workoutTitle.length() > 1) {
            tvTitle.setText(workoutTitle);
        } else {
            tvTitle.setText(getResources().getString(R.string.NoTitle));
        }
        ivBack.setOnClickListener(new NavigationClickListener(this, (byte) 0));
        durationFormatter = new DurationFormatter();
        {
            // Runs synchronously on the calling thread, and the handler is closed right after the
            // read. If the stored JSON is null, Gson returns null, routePoints stays null and
            // drawRoute later draws nothing.
            WorkoutDatabase sqlHandler = new WorkoutDatabase(this);
            WorkoutData stats = sqlHandler.getLatLonArray(Report.reportId);
            sqlHandler.close();
            String mapArray = stats.latlonArray;
            routePoints = (ArrayList) new Gson().fromJson(mapArray, new PathLatLngList().getType());
        }

        {
            linLayMapType.setOnClickListener(new ToggleClickListener(this, linLayMapType, tvMapType, ivMapType, (byte) 0));
            linLayRoute.setOnClickListener(new ToggleClickListener(this, linLayRoute, tvRouteType, ivRouteType, (byte) 1));
            imbKmSign.setOnClickListener(new NavigationClickListener(this, (byte) 1));
            imbCenterRoute.setOnClickListener(new CenterRouteClickListener(this));
        }

        // Started last, after routePoints and every view field have been assigned.
        new BackgroundTask(this, savedInstanceState, (byte) 2).start();
    }

    /**
     * Entry point for drawing. The route cannot be drawn before this runs, because map is only
     * assigned here.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        applyMapType();
        drawRoute();
        // Registered after the first draw, so the listener receives this activity with its route
        // already on the map.
        map.setOnCameraIdleListener(new CameraIdleListener(this));
    }
    /**
     * Closes the screen on the action-bar home item but still passes the item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rounds to the nearest pixel. For example, 14dp at a density of 2.625 gives 36.75, which
     * rounds to 37 px.
     */
    public final int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Returns a round badge showing order, built on a canvas and cached in markerIcons. A second
     * call with the same number returns the cached descriptor without drawing again.
     */
    public final BitmapDescriptor createMarkerIcon(int order) {
        BitmapDescriptor cached = (BitmapDescriptor) this.markerIcons.get(order);
        if (cached != null) return cached;

        // At a density of 2.0, the bitmap is 72 px square with its centre at 36, and the face
        // circle has a radius of 28 px.
        int size = dpToPx(36);
        float radius = size / 2f;
        float circleR = dpToPx(14);

        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#33000000"));
        // A shadow disc 1dp larger than the face, drawn 1dp lower, so it shows as a rim below the
        // white circle drawn next.
        canvas.drawCircle(radius, radius + dpToPx(1), circleR + dpToPx(1), paint);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, circleR, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(1));
        paint.setColor(Color.parseColor("#D4DCE4"));
        // A 1dp outline is stroked over the same circle after the fill, so the fill does not cover
        // the edge.
        canvas.drawCircle(radius, radius, circleR, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#263746"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Numbers of 100 and above use 10dp text instead of 12dp, so three digits fit inside the
        // 14dp-radius face.
        paint.setTextSize(order < 100 ? dpToPx(12) : dpToPx(10));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs are centred vertically on radius.
        float textY = radius - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(String.valueOf(order), radius, textY, paint);

        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bmp);
        this.markerIcons.put(order, icon);
        return icon;
    }

    /**
     * Adds numbered markers along the route. In distance mode one marker is placed per
     * markerInterval units passed; in time mode the route index is treated as tenths of a minute.
     * It relies on map and routePoints being set, so drawRoute calls it only after clearing the
     * map.
     */
    public final void addKmMarkers() {
        // Loaded only once. If the query yields null JSON, distanceArray stays null and the
        // distance branch adds no markers.
        if (distanceArray == null) {
            WorkoutDatabase sqlHandler = new WorkoutDatabase(this);
            WorkoutData stats = sqlHandler.getDistanceArray(Report.reportId);
            sqlHandler.close();
            String distances = stats.distanceArray;
            distanceArray = (ArrayList) new Gson().fromJson(distances, new SpeedFloatList().getType());
        }
        // Built only once, so a later change of units does not recompute the positions.
        if (markerIndexes == null && distanceArray != null) {
            markerIndexes = new ArrayList();
            if (units.equalsIgnoreCase("Metric")) {
                unitDistance = 1D;
            } else {
                unitDistance = 1.6093D;
            }
            markerIndexes.add(0);
            nextMarkerDistance = unitDistance;
            // Each sample that first exceeds the next threshold is recorded, and the threshold
            // moves one unit on. For example, with metric distances 0.4, 0.9, 1.1, 1.5, 2.3, index
            // 2 passes 1 and index 4 passes 2, giving markerIndexes [0, 2, 4].
            for (int i = 0; i < distanceArray.size(); i++) {
                if (((float) distanceArray.get(i)) > nextMarkerDistance) {
                    nextMarkerDistance += unitDistance;
                    markerIndexes.add(i);
                }
            }
        }
        if (markersByDistance) {
            String km;
            if (units.equalsIgnoreCase("Metric")) {
                km = getResources().getString(R.string.km);
            } else {
                km = getResources().getString(R.string.mi);
            }
            if (markerIndexes != null) {
                // Starts at markerInterval so the start point gets no number. For example, with
                // markerInterval 5 and 23 entries, markers are placed at k = 5, 10, 15 and 20.
                for (int i = markerInterval; i < markerIndexes.size(); i += markerInterval) {
                    // markerIndexes holds indexes into routePoints, so each stored index must be
                    // within the route list.
                    LatLng point = new LatLng(((LatLng) routePoints.get((int) markerIndexes.get(i))).latitude, ((LatLng) routePoints.get((int) markerIndexes.get(i))).longitude);
                    // The badge number and the title are both k, the count of units passed, not
                    // the sample index.
                    map.addMarker(new MarkerOptions().position(point).icon(createMarkerIcon(i)).anchor(0.5f, 0.5f).title(i + " " + km).zIndex(10));
                }
            }
        } else {
            String min = getResources().getString(R.string.min);
            // iterations is the marker spacing in minutes, chosen from markerInterval.
            int iterations = 5;
            if (markerInterval != 1) {
                if (markerInterval == 2) {
                    iterations = 15;
                } else if (markerInterval == 5) {
                    iterations = 30;
                } else {
                    iterations = 60;
                }
            }
            if (routePoints != null) {
                // Every 10 route points count as one minute. With markerInterval 2, markers fall
                // at indexes 150, 300, … and are labelled 15 min, 30 min, and so on.
                for (int i = iterations*10; i < routePoints.size(); i += iterations*10) {
                    LatLng point = new LatLng(((LatLng) routePoints.get(i)).latitude, ((LatLng) routePoints.get(i)).longitude);
                    map.addMarker(new MarkerOptions().position(point).icon(createMarkerIcon(i / 10)).anchor(0.5f, 0.5f).title((i / 10) + " " + min).zIndex(10));
                }
            }
        }
    }

    /**
     * Redraws the whole route for the current routeType. It needs both routePoints and map, and an
     * empty route list leaves the map cleared but empty.
     */
    public final void drawRoute() {
        if (routePoints != null && map != null) {
            // Clears all earlier polylines and markers, including the start and stop pins and
            // distance markers, so a redraw never stacks on the previous one.
            map.clear();
            if (routePoints.size() > 0) {
                boundsBuilder = new LatLngBounds.Builder();
                MapView gmm = (MapView) mapView;
                GoogleMap gmap = map;
                RouteRenderer renderer = new RouteRenderer();
                renderer.segmentMap = new TreeMap<>();
                if (gmm != null && gmap != null) {
                    renderer.mapView = gmm;
                    renderer.googleMap = gmap;
                    // Tilt gestures are turned off whenever a route is drawn.
                    gmap.getUiSettings().setTiltGesturesEnabled(false);
                    routeRenderer = renderer;
                    ArrayList segments = new ArrayList<>();
                    Paint.Cap defaultCap = Paint.Cap.ROUND;
                    Paint.Join defaultJoin = Paint.Join.MITER;
                    Integer defaultColor = -256;
                    Paint.Cap cap = Paint.Cap.ROUND;
                    Paint.Join join = Paint.Join.MITER;
                    SegmentPolylineOptions options = new SegmentPolylineOptions();
                    options.drawMode = 0;
                    options.segments = new ArrayList<>();
                    options.drawMode = 3;
                    options.strokeWidth = 15;
                    options.strokeCap = cap;
                    options.strokeJoin = join;
                    options.useGradient = true;
                    options.defaultColor = defaultColor;
                    options.visible = true;
                    for (int s = 0; s < segments.size(); s++) {
                        options.addSegment((ColoredSegment) segments.get(s));
                    }
                    // Speed mode: ten bands of width maxSpeed / 10, from colorSpeed1 at the slow
                    // end to colorSpeedMax at the fast end.
                    if (routeType == 1) {
                        if (speedArray == null) {
                            loadSpeedSamples();
                        }
                        double maxS = maxSpeed;
                        // For example, a maxSpeed of 40 gives a section of 4, so the band edges
                        // are 4, 8, … 36.
                        double section = maxS / 10;
                        if (units.equalsIgnoreCase("Metric")) {
                            tvMinSp.setText("0");
                            tvMinSpUnit.setText(getResources().getString(R.string.kph));
                            tvMidSp.setText(getResources().getString(R.string.Speed));
                            tvMaxSp.setText(String.format("%,.1f", maxSpeed));
                            tvMaxSpUnit.setText(getResources().getString(R.string.kph));
                        } else {
                            tvMinSp.setText("0");
                            tvMinSpUnit.setText(getResources().getString(R.string.mph));
                            tvMidSp.setText(getResources().getString(R.string.Speed));
                            // The legend is converted for imperial units, but the samples are
                            // still compared in km/h. For example, a maxSpeed of 40 shows as 24.9
                            // mph.
                            tvMaxSp.setText(String.format("%,.1f", 0.621371 * maxSpeed));
                            tvMaxSpUnit.setText(getResources().getString(R.string.mph));
                        }
                        if (speedArray != null) {
                            for (int i = 0; i < routePoints.size(); i++) {
                                // Only every tenth point is added to the bounds, to keep the work
                                // small. The last point is added separately after the loops.
                                if (i % 10 == 0){
                                    boundsBuilder.include((LatLng) routePoints.get(i));}
                                // If there are fewer speed samples than route points, colouring
                                // stops at the last sample, and the remaining points get no
                                // segment and no bounds entry.
                                if (i >= speedArray.size()) {
                                    break;
                                }
                                float speedValue = (Float) speedArray.get(i);
                                // For example, with a section of 4, a speed of 13.5 is above 12
                                // and at most 16, so it lands in the fourth band and gets
                                // colorSpeed4.
                                if (speedValue <= section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed1, null));
                                    options.addSegment(segment);
                                } else if (speedValue > section && speedValue <= 2 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed2, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 2 * section && speedValue <= 3 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed3, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 3 * section && speedValue <= 4 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed4, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 4 * section && speedValue <= 5 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed5, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 5 * section && speedValue <= 6 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed6, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 6 * section && speedValue <= 7 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed7, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 7 * section && speedValue <= 8 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed8, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 8 * section && speedValue <= 9 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed9, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 9 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeedMax, null));
                                    options.addSegment(segment);
                                } else {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeedMax, null));
                                    options.addSegment(segment);
                                }
                            }
                        }
                    }

                        else if (routeType == 2) {
                        // Pace mode uses the same speed bands with the colour order reversed, so
                        // the slowest samples get colorSpeedMax and the fastest get colorSpeed1.
                        if (speedArray == null) {
                            loadSpeedSamples();
                        }
                        // Starts far above any expected speed so that the first sample replaces
                        // it. The lowest sample then sets the slow end of the pace legend.
                        double minS = 100000D;
                        double maxS = maxSpeed;
                        double section = maxS / 10;
                        if (speedArray != null) {
                            for (int i = 0; i < routePoints.size(); i++) {
                                if (i % 10 == 0){
                                    boundsBuilder.include((LatLng) routePoints.get(i));}
                                if (i >= speedArray.size()) {
                                    break;
                                }
                                if (minS > (Float) speedArray.get(i)) {
                                    minS = (Float) speedArray.get(i);
                                }
                                float speedValue = (Float) speedArray.get(i);
                                if (speedValue <= section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeedMax, null));
                                    options.addSegment(segment);
                                } else if (speedValue > section && speedValue <= 2 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed9, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 2 * section && speedValue <= 3 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed8, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 3 * section && speedValue <= 4 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed7, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 4 * section && speedValue <= 5 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed6, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 5 * section && speedValue <= 6 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed5, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 6 * section && speedValue <= 7 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed4, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 7 * section && speedValue <= 8 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed3, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 8 * section && speedValue <= 9 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed2, null));
                                    options.addSegment(segment);
                                } else if (speedValue > 9 * section) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed1, null));
                                    options.addSegment(segment);
                                } else {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed1, null));
                                    options.addSegment(segment);
                                }
                            }
                        }
                        // A negative lowest speed is treated as 0, which leaves paceMin at its
                        // 6000-second cap.
                        if (minS < 0) {
                            minS = 0;
                        }
                        // pace in seconds, capped at 6000
                        double paceMax = 6000D;
                        double paceMin = 6000D;
                        // Pace is seconds per unit distance, 3600 divided by speed. For example,
                        // 30 km/h gives 120 s per km, while imperial uses 30 × 0.621371 = 18.64
                        // mph, which gives about 193 s per mile.
                        if (maxSpeed > 0) {
                            if (units.equalsIgnoreCase("Metric")) {
                                paceMax = 3600D / maxSpeed;
                            } else {
                                paceMax = 3600D / (maxSpeed * 0.621371);
                            }
                            if (paceMax > 6000D) {
                                paceMax = 6000D;
                            }
                        }
                        // For example, a slowest sample of 0.5 km/h gives 7200 s, which is capped
                        // to 6000.
                        if (minS > 0) {
                            if (units.equalsIgnoreCase("Metric")) {
                                paceMin = 3600D / minS;
                            } else {
                                paceMin = 3600D / (minS * 0.621371);
                            }
                            if (paceMin > 6000D) {
                                paceMin = 6000D;
                            }
                        }
                        String textMax = DurationFormatter.formatPace(paceMax);
                        String textMin = DurationFormatter.formatPace(paceMin);
                        if (units.equalsIgnoreCase("Metric")) {
                            // The left legend shows the pace at top speed, the smallest number,
                            // and the right legend shows the pace at the slowest speed. This keeps
                            // the legend in the same order as the reversed colours.
                            tvMinSp.setText(textMax);
                            tvMinSpUnit.setText(getResources().getString(R.string.min) + "/" + getResources().getString(R.string.km));
                            tvMidSp.setText(getResources().getString(R.string.Pace));
                            tvMaxSp.setText(textMin);
                            tvMaxSpUnit.setText(getResources().getString(R.string.min) + "/" + getResources().getString(R.string.km));
                        } else {
                            tvMinSp.setText(textMax);
                            tvMinSpUnit.setText(getResources().getString(R.string.min) + "/" + getResources().getString(R.string.mi));
                            tvMidSp.setText(getResources().getString(R.string.Pace));
                            tvMaxSp.setText(textMin);
                            tvMaxSpUnit.setText(getResources().getString(R.string.min) + "/" + getResources().getString(R.string.mi));
                        }
                    } else if (routeType == 3) {
                        // Loads the elevation samples and their stored minimum and maximum in one
                        // query, only on the first elevation draw.
                        if (elevationArray == null) {
                            WorkoutDatabase cycleSqlHandler = new WorkoutDatabase(this);
                            double min = 0;
                            double max = 0;
                            String cadenceArray = null;
                            cycleSqlHandler.db = cycleSqlHandler.getReadableDatabase();
                            String query = QueryHelper.buildQuery("Select MIN_ELEVATION, MAX_ELEVATION, ELEVATION_ARRAY from main_table WHERE ID = ", Report.reportId);
                            Cursor cursor = cycleSqlHandler.db.rawQuery(query, null);
                            // If no row matches, the bounds stay at 0 and the JSON stays null, so
                            // elevationArray is null and no segments are coloured.
                            if (cursor.moveToFirst()) {
                                min = cursor.getDouble(0);
                                max = cursor.getDouble(1);
                                cadenceArray = cursor.getString(2);
                            }
                            cursor.close();
                            cycleSqlHandler.db.close();
                            cycleSqlHandler.close();
                            minElevation = min;
                            maxElevation = max;
                            elevationArray = (ArrayList) new Gson().fromJson(cadenceArray, new CadenceFloatList().getType());
                        }
                        int maxP = 10;
                        int minP = 10;
                        // Truncates to a multiple of 10 and then widens by 10 on each side. For
                        // example, a maximum of 347.8 gives 340 + 10 = 350, and a minimum of 121.2
                        // gives 120 − 10 = 110.
                        double maxE = ((int) maxElevation / 10) * 10 + maxP;
                        double minE = ((int) minElevation / 10) * 10 - minP;
                        // With those bounds, (350 − 110) / 10 = 24 m per colour band.
                        double sectionElevation = (maxE - minE) / 10;
                        if (units.equalsIgnoreCase("Metric")) {
                            tvMinSp.setText(String.format("%,.1f", minE));
                            tvMinSpUnit.setText(getResources().getString(R.string.m));
                            tvMidSp.setText(getResources().getString(R.string.Elevation));
                            tvMaxSp.setText(String.format("%,.1f", maxE));
                            tvMaxSpUnit.setText(getResources().getString(R.string.m));
                        } else {
                            // Metres are converted to feet for the legend only. For example, 350 m
                            // shows as 1,148.3.
                            tvMinSp.setText(String.format("%,.1f", 3.28084 * minE));
                            tvMinSpUnit.setText(getResources().getString(R.string.feet));
                            tvMidSp.setText(getResources().getString(R.string.Elevation));
                            tvMaxSp.setText(String.format("%,.1f", 3.28084 * maxE));
                            tvMaxSpUnit.setText(getResources().getString(R.string.feet));
                        }
                        if (elevationArray != null) {
                            for (int i = 0; i < routePoints.size(); i++) {
                                if (i % 10 == 0){
                                    boundsBuilder.include((LatLng) routePoints.get(i));}
                                if (i >= elevationArray.size()) {
                                    break;
                                }
                                float elevationValue = (Float) elevationArray.get(i);
                                // Bands are measured from minE. For example, with minE 110 and a
                                // band of 24, an elevation of 200 is above 182 and at most 206, so
                                // it gets colorSpeed4.
                                if (elevationValue <= minE + sectionElevation) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed1, null));
                                    options.addSegment(segment);
                                } else if (elevationValue > minE + sectionElevation && elevationValue <= minE + 2 * sectionElevation) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed2, null));
                                    options.addSegment(segment);
                                } else if (elevationValue > minE + 2 * sectionElevation && elevationValue <= minE + 3 * sectionElevation) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed3, null));
                                    options.addSegment(segment);
                                } else if (elevationValue > minE + 3 * sectionElevation && elevationValue <= minE + 4 * sectionElevation) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed4, null));
                                    options.addSegment(segment);
                                } else if (elevationValue > minE + 4 * sectionElevation && elevationValue <= minE + 5 * sectionElevation) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed5, null));
                                    options.addSegment(segment);
                                } else if (elevationValue > minE + 5 * sectionElevation && elevationValue <= minE + 6 * sectionElevation) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed6, null));
                                    options.addSegment(segment);
                                } else if (elevationValue > minE + 6 * sectionElevation && elevationValue <= minE + 7 * sectionElevation) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed7, null));
                                    options.addSegment(segment);
                                } else if (elevationValue > minE + 7 * sectionElevation && elevationValue <= minE + 8 * sectionElevation) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed8, null));
                                    options.addSegment(segment);
                                } else if (elevationValue > minE + 8 * sectionElevation && elevationValue <= minE + 9 * sectionElevation) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeed9, null));
                                    options.addSegment(segment);
                                } else if (elevationValue > minE + 9 * sectionElevation) {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeedMax, null));
                                    options.addSegment(segment);
                                } else {
                                    LatLng point = (LatLng) routePoints.get(i);
                                    ColoredSegment segment = new ColoredSegment(point);
                                    segment.color = (getResources().getColor(R.color.colorSpeedMax, null));
                                    options.addSegment(segment);
                                }
                            }
                        }
                    }
                    // All coloured points are handed to the renderer in one call, after the chosen
                    // branch has filled options.
                    routeRenderer.render(options);
                    LatLngBounds area;
                    // The start pin uses the first route point, and the stop pin uses the point
                    // LabelHelper.getFromEnd(1, …) returns.
                    LatLng start = new LatLng(((LatLng) routePoints.get(0)).latitude, ((LatLng) routePoints.get(0)).longitude);
                    LatLng end = new LatLng(((LatLng) LabelHelper.getFromEnd(1, routePoints)).latitude, ((LatLng) LabelHelper.getFromEnd(1, routePoints)).longitude);
                    map.addMarker(new MarkerOptions().position(start).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_pin)));
                    map.addMarker(new MarkerOptions().position(end).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_pin)));
                    // Distance or time markers are added only after map.clear, so they appear on
                    // top of this draw and are not removed by it.
                    if (showDistanceMarkers) {
                        addKmMarkers();
                    }
                    // This point is always included, so the builder holds at least one point even
                    // when no branch added any, and build() has something to enclose.
                    boundsBuilder.include((LatLng) LabelHelper.getFromEnd(1, routePoints));
                    area = boundsBuilder.build();
                    try {
                        // Fits the route with 130 px of padding. newLatLngBounds throws if the map
                        // view has not been laid out yet, which is why the call is wrapped.
                        map.moveCamera(CameraUpdateFactory.newLatLngBounds(area, 130));
                    } catch (Exception ex) {
                        // Fallback: centres on the middle entry of the route list and zooms to
                        // level 15, instead of fitting the whole route.
                        LatLng avg = (LatLng) routePoints.get(routePoints.size() / 2);
                        map.moveCamera(CameraUpdateFactory.newLatLng(avg));
                        map.animateCamera(CameraUpdateFactory.zoomTo(15));
                    }

                    // The renderer is shown only after the camera has been positioned.
                    routeRenderer.show();
                } else {
                    // Reached only when mapView is null, because map was already checked at the
                    // top of the method.
                    Logger.error("View and GoogleMap cannot be null");
                }
            }
        }
    }

    /**
     * Reads the speed JSON for Report.reportId and replaces speedArray with the decoded list. It
     * closes the cursor, the database and the handler before returning.
     */
    public final void loadSpeedSamples() {
        WorkoutDatabase sqlHandler = new WorkoutDatabase(this);
        int workoutId = Report.reportId;
        sqlHandler.db = sqlHandler.getReadableDatabase();
        String query = QueryHelper.buildQuery("Select SPEED_ARRAY from main_table WHERE ID = ", workoutId);
        Cursor cursor = sqlHandler.db.rawQuery(query, null);
        // No matching row gives null instead of throwing.
        String speeds = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        sqlHandler.db.close();
        sqlHandler.close();
        // Gson returns null for null input, so speedArray stays null and the next speed or pace
        // draw queries the database again.
        speedArray = (ArrayList) new Gson().fromJson(speeds, new SpeedFloatList().getType());
    }
}
