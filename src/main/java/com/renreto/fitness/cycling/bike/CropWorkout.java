/*
 * Lets the user crop a recorded workout to a slice of its track. onCreate disables the slider and
 * save button and reads the workout id. It then starts a RouteLoadThread and a MapLoadThread
 * without waiting for either. onMapReady keeps the map, styles it for day or dark mode and calls
 * drawRoute. drawRoute draws only the points between progress1 and progress2, and does nothing
 * until isReady is set, the map is present and route points exist. applyCrop trims the route and
 * its parallel per-point lists to the chosen index range, recomputes the derived totals and
 * heart-rate figures, and writes the new heart-rate average and maximum into the stored
 * post-workout record.
 */
package com.renreto.fitness.cycling.bike;

import static java.lang.Math.max;
import static java.lang.Math.min;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.slider.RangeSlider;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.WorkoutDatabase;
import unnamed.CameraFitThread;
import unnamed.ClickDispatcher;
import unnamed.CropSaveClickListener;
import unnamed.DurationFormatter;
import unnamed.LabelHelper;
import unnamed.MapLoadThread;
import unnamed.MyTools;
import unnamed.PostWorkoutData;
import unnamed.RouteLoadThread;
import unnamed.WindowInsetsHelper;

public class CropWorkout extends BaseActivity implements OnMapReadyCallback {
    public final static int ZERO = 0;
    public int workoutId;
    public String units;
    /**
     * maxValue holds the distance span of the kept points after a crop.
     */
    public double distance, maxValue;
    public int pointLimit;
    public int run;
    /**
     * These are recomputed in applyCrop from the slider span.
     */
    public double rate, scale;
    public String timeString1, timeString2, distanceString, durationStringSpeed, speedString, caloriesString;
    public int totalHeight, pointNum;
    public MapView mMapView;
    public GoogleMap map;
    public ArrayList<LatLng> routePoints;
    public DurationFormatter convTime;
    /**
     * drawRoute returns early while isRendering is true or isReady is false.
     */
    public boolean isRendering = false;
    public boolean isReady = false;
    public double maxSpeed;
    public ArrayList<Float> listAltitude, listSpeed;
    public double allClimb, allDescend, maxAlt, minAlt;
    public ArrayList<Float> listDist, listHR;
    /**
     * Upper bound for the crop end index. applyCrop refuses to run while this is below 1.
     */
    public int maxPoints = 0;
    public Marker startPoint, finishPoint;
    public String nightMode;
    public boolean isDarkModeOn = false;
    /**
     * Slider positions as floats. They are truncated to list indices wherever they are used.
     */
    public float progress1 = 0;
    public float progress2 = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_workout);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layCropWorkout));
        WindowInsetsHelper.setupWindow(CropWorkout.this);

        SharedPreferences settings = getSharedPreferences("qA1sa2", MODE_PRIVATE);
        mMapView = findViewById(R.id.mapRep);
        units = settings.getString("units", "Metric");
        isDarkModeOn = settings.getBoolean("isDarkModeOn", false);
        RangeSlider rangeSlider = findViewById(R.id.rangeSlider);
        Button btnSave = findViewById(R.id.btnSave);
        // Both start disabled, so no crop can be saved before something re-enables them. Both are
        // handed to RouteLoadThread and the save listener.
        rangeSlider.setEnabled(false);
        btnSave.setEnabled(false);
        TextView tvDistance = findViewById(R.id.tvDistance);
        TextView tvDuration = findViewById(R.id.tvDuration);

        Intent intent = getIntent();
        // A missing "id" extra falls back to workout 1.
        workoutId = intent.getIntExtra("id", 1);

        //TOP TOOL BAR
        TextView title = findViewById(R.id.tvTitle);
        ImageView btnBack = findViewById(R.id.ivBack);
        ImageView imgBike = findViewById(R.id.ivShare);
        title.setText(getResources().getText(R.string.cropWorkout));
        imgBike.setVisibility(View.INVISIBLE);

        btnBack.setOnClickListener(new ClickDispatcher(this, (byte) 12));

        convTime = new DurationFormatter();
        // Route data and the map load on separate threads started here. Fields such as routePoints
        // may still be null when onMapReady or drawRoute run.
        RouteLoadThread myThread = new RouteLoadThread(this, tvDistance, tvDuration, rangeSlider, btnSave);
        myThread.start();

        MapLoadThread mapThread = new MapLoadThread(this, savedInstanceState, (byte) 0);
        mapThread.start();


        btnSave.setOnClickListener(new CropSaveClickListener(this, btnSave, rangeSlider, (byte) 2));
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {

        // The map callback can arrive after the activity has started finishing. In that case
        // nothing is styled or drawn.
        if (isFinishing() || isDestroyed()) {
            return;
        }


        map = googleMap;

        // The style is chosen from the dark-mode flag read in onCreate.
        if (isDarkModeOn) {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(CropWorkout.this, R.raw.night_mode_json));
        } else {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(CropWorkout.this, R.raw.normal_mode_json));
        }
        drawRoute();
    }

    /**
     * Keeps only indices startKeep..endKeepInclusive, clamped to the list. Example: 10 items with
     * range 3..6 first removes 7..9, then 0..2, leaving 4 items. The tail goes first because
     * removing the head first would shift the tail indices. An end past the list clamps to the
     * last index. A start past the end keeps one item. An empty list returns untouched.
     */
    public static void trimToRange(ArrayList<?> list, int startKeep, int endKeepInclusive) {
        int safeEnd = min(endKeepInclusive, list.size() - 1);
        int safeStart = min(startKeep, safeEnd);
        if (safeEnd < 0) return;
        int fromIndex = safeEnd + 1;
        if (fromIndex < list.size()) list.subList(fromIndex, list.size()).clear();
        if (safeStart > 0) list.subList(0, safeStart).clear();
    }


    public final void applyCrop() {

        // All five parallel lists must exist before any of them is trimmed, so they stay
        // index-aligned.
        if (routePoints == null || listDist == null || listSpeed == null || listAltitude == null || listHR == null) {
            MyTools.log("Workout route data is incomplete");
            return;
        }

        if (maxPoints < 1) {
            MyTools.log("Workout route data is incomplete");
            return;
        }

        // Float slider values are truncated to indices, e.g. 2.7 becomes 2 and 8.9 becomes 8. The
        // end is capped at maxPoints. An empty or reversed interval is rejected before anything is
        // changed.
        int requestedStartIdx = max(ZERO, (int) progress1);
        int requestedEndIdx = min(maxPoints, (int) progress2);
        if (requestedStartIdx >= requestedEndIdx) {
            MyTools.log("Invalid crop interval");
            return;
        }


        // Sizes are captured before trimming shrinks the lists. beforeLastIndex is at least 1 so
        // it can safely divide the scale below.
        final int beforeSize = routePoints.size();
        final int beforeLastIndex = Math.max(1, listDist.size() - 1);

        trimToRange(routePoints, requestedStartIdx, requestedEndIdx);

        trimToRange(listDist, requestedStartIdx, requestedEndIdx);
        trimToRange(listSpeed, requestedStartIdx, requestedEndIdx);
        trimToRange(listAltitude, requestedStartIdx, requestedEndIdx);
        // Heart-rate data is trimmed only when it has more than 2 entries and nearly as many as
        // the route. Otherwise it is left whole and its statistics below cover the full list.
        if (listHR.size() >= beforeSize - 1 && listHR.size() > 2) {
            trimToRange(listHR, requestedStartIdx, requestedEndIdx);
        }

        // If trimming emptied any list, the recomputation below is skipped.
        if (routePoints.isEmpty() || listDist.isEmpty() || listSpeed.isEmpty() || listAltitude.isEmpty()) {
            return;
        }

        // Пересчеты зависящие от обрезки
        maxValue = (float) LabelHelper.getFromEnd(1, listDist) - (float) listDist.get(0);

        // Example: rate 0.5 with a slider span of 40 gives 20. The same product is also added to
        // timeStart to get timeEnd.
        distance = rate * (progress2 - progress1);
        // Scales by the kept fraction: a span of 50 over a previous last index of 100 halves
        // scale.
        scale = scale * ((double) (progress2 - progress1) / beforeLastIndex);
        String[] timeSplit = null;
        // timeString1 is read as "H:M". A null value throws here and "0:0" is used instead. A part
        // that is missing or not a number leaves that field at 0.
        try {
            timeSplit = timeString1.split(":");
        } catch (Exception e) {
            timeSplit = "0:0".split(":");
            e.printStackTrace();
        }
        int hours = 0;
        try {
            hours = Integer.parseInt(timeSplit[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int minutes = 0;
        try {
            minutes = Integer.parseInt(timeSplit[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: "1:30" gives 3,600,000 + 1,800,000 = 5,400,000 ms, plus progress1 × rate.
        double timeStart = hours * 3600000 + minutes * 60000 + progress1 * rate;
        double timeEnd = timeStart + distance;
        timeString1 = convTime.formatTime(timeStart);
        timeString2 = convTime.formatTime(timeEnd);
        // Climb and descent sum the positive and negative steps between neighbours. Altitudes 100,
        // 105, 102 give climb 5, descent 3, max 105 and min 100.
        allClimb = 0;
        allDescend = 0;
        double altPrev = 0;
        double alt = 0;

        if (listAltitude != null) {
            for (int i = 0; i < listAltitude.size(); i++) {

                alt = listAltitude.get(i);
                if (i == 0) {
                    maxAlt = alt;
                    minAlt = alt;
                } else {
                    if (alt > (altPrev)) {
                        allClimb = allClimb + (alt - altPrev);
                    }
                    if (alt < (altPrev)) {
                        allDescend = allDescend + (altPrev - (alt));
                    }
                    if (alt > maxAlt) {
                        maxAlt = alt;
                    }

                    if (alt < minAlt) {
                        minAlt = alt;
                    }
                }
                altPrev = alt;
            }

        } else {
            listAltitude = new ArrayList<Float>();
            allClimb = 0;
            allDescend = 0;
            maxAlt = 0;
            minAlt = 0;
        }

        // The loop below stops one short of the end, so the last speed entry is not scanned.
        maxSpeed = 0;

        if (listSpeed != null) {
            for (int i = 0; i < listSpeed.size() - 1; i++) {
                if (maxSpeed < (listSpeed.get(i))) {
                    maxSpeed = (listSpeed.get(i));
                }
            }
        }

        float sumHR = 0;
        int avr = 0, maxHR = 0, countHR = 0;
        Float hr = null;

        // Null readings are skipped and do not count toward the average. Example: 120, null, 130
        // gives a sum of 250 over a count of 2, so the average is 125 and the max is 130. The
        // average is truncated to int.
        if (listHR != null) {
            float maxHRd = 0;
            for (int i = 0; i < listHR.size(); i++) {
                hr = listHR.get(i);
                if (hr != null) {
                    if (maxHRd < hr) {
                        maxHRd = hr;
                    }
                    sumHR = sumHR + hr;
                    countHR++;
                }
            }

            if (countHR > 0) {
                avr = (int) (sumHR / countHR);
            }
            maxHR = (int) maxHRd;

        } else {
            avr = 0;
            maxHR = 0;
        }
        WorkoutDatabase bicycleDatabase = new WorkoutDatabase(this);
        try {
            // The record is rewritten with every field copied back unchanged except avr and maxHR.
            // The finally block closes the database even if the read or update throws.
            PostWorkoutData workoutData = bicycleDatabase.getPostWorkout(workoutId);
            bicycleDatabase.updatePostWorkout(workoutData.id, workoutData.smiley, workoutData.routeType, workoutData.weather, workoutData.temperature, workoutData.title, workoutData.description, avr, maxHR,
                    workoutData.zone1Perc, workoutData.zone2Perc, workoutData.zone3Perc, workoutData.zone4Perc, workoutData.zone5Perc, workoutData.windDirection, workoutId,
                workoutData.windSpeed, workoutData.image, workoutData.effort);
        } finally {
            bicycleDatabase.close();
        }
    }

    public final void drawRoute() {
        // The isRendering check keeps a second render from starting while one is running.
        if (!isReady || isRendering || isFinishing() || isDestroyed()) {
            return;
        }
        if (map == null) {
            return;
        }
        if (routePoints == null || routePoints.isEmpty()) {
            return;
        }

        // Ограничиваем позицию значением по шкале расстояний (listDist), а не по координатам
        int maxDistIdx = routePoints.size() - 1;
        if (listDist != null && !listDist.isEmpty()) {
            maxDistIdx = min(maxDistIdx, listDist.size() - 1);
        }

        int startIdx = max(0, min((int) progress1, maxDistIdx));
        // endIdx is never below startIdx, so the loop visits at least one index.
        int endIdx = max(startIdx, min((int) progress2, maxDistIdx));

        // Полностью чистим прошлый рендер
        map.clear();
        startPoint = null;
        finishPoint = null;

        // Собираем трек по индексам [startIdx .. endIdx]
        PolylineOptions polyline = new PolylineOptions();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        LatLng first = null;
        LatLng last = null;
        int added = 0;

        // Null points are skipped, so first and last are the first and last non-null points in the
        // range.
        for (int i = startIdx; i <= endIdx; i++) {
            LatLng p = routePoints.get(i);
            if (p == null) {
                continue;
            }
            if (first == null) {
                first = p;
            }
            last = p;
            polyline.add(p);
            bounds.include(p);
            added++;
        }

        // If every point in the range was null, the map stays cleared.
        if (added == 0) {
            return; // нечего рисовать в заданном интервале
        }

        // Быстро настраиваем зум
        map.setMaxZoomPreference(18f);

        // Рисуем линию, только если есть реально линия
        if (added >= 2) {
            polyline.color(getColor(R.color.routeLineColor));
            polyline.width(15);
            map.addPolyline(polyline).setZIndex(1f);
        }

        // Старт и финиш (для 1 точки рисуем только старт)
        BitmapDescriptor pinStart = BitmapDescriptorFactory.fromResource(R.drawable.start_pin);
        startPoint = map.addMarker(new MarkerOptions()
                .position(first)
                .anchor(0.5f, 0.5f)
                .icon(pinStart));

        if (added >= 2) {
            BitmapDescriptor pinStop = BitmapDescriptorFactory.fromResource(R.drawable.stop_pin);
            finishPoint = map.addMarker(new MarkerOptions()
                    .position(last)
                    .anchor(0.5f, 0.5f)
                    .icon(pinStop));
        }

        // Камера
        if (added == 1) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 15f));
        } else {
            LatLngBounds latLngBounds = bounds.build();
            CameraFitThread r = new CameraFitThread(this, latLngBounds, first);
            r.start();


        }
    }

}
