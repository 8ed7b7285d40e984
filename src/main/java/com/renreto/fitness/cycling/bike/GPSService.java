package com.renreto.fitness.cycling.bike;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.GoalAlertThread;
import unnamed.GoalTracker;
import unnamed.LabelHelper;
import unnamed.WorkoutDatabase;

/**
 * Foreground service that records a ride. Workout starts it with the action
 * "com.renreto.fitness.cycling.bike.action.START" and "workoutSessionId", and stops it with
 * "com.renreto.fitness.cycling.bike.action.STOP" and "stopRequestId".
 *
 * Each GPS fix is broadcast as "com.renreto.fitness.cycling.GPSData" with the ride so far:
 * caloriesGPS, distanceKmGPS (km), speedGPS and maxSpeedGPS (km/h), lat, lng, accuracyGPS (m),
 * bearingGPS, elevationGPS, elevationGainGPS and elevationLossGPS (m) and autoPausedGPS. A fix
 * adds to the ride only after Workout's start countdown (pendingStartCode seconds, unless skipped:
 * stopRequested), while it is not paused (isPaused, set by the screen) or auto-paused
 * (below 2 km/h with "isAutoPauseOn"), and only when it is accurate to 30 m and makes no jump
 * above 100 km/h from the fix before.
 *
 * The stop saves the ride through WorkoutDatabase.insertWorkoutWithPostWorkout and answers with
 * "com.renreto.fitness.cycling.bike.action.WORKOUT_SAVED" (extras "stopRequestId", "id",
 * "avgHeartRate", "maxHeartRate") or "...action.WORKOUT_SAVE_FAILED" (extra "stopRequestId").
 *
 * The static fields are the recording's state that the screens read and set.
 */
public class GPSService extends Service implements LocationListener {

    /**
     * 0 before any ride, 2 while recording, 5 once the ride is saved (dbWorkoutId,
     * savedLatitude and savedLongitude then name it). Workout sets 1 when it asks for the stop.
     */
    public static int serviceState = 0;
    /** The service holds a recording session. */
    public static boolean isRunning = false;
    /** Paused by the screen's pause button: fixes add nothing while set. */
    public static boolean isPaused = false;
    /** The recording screen shows this session. */
    public static boolean isBound = false;
    /** The service is saving the ride. */
    public static boolean isBusy = false;
    /** A session was started and not yet stopped. */
    public static boolean isSessionOpen = false;
    /** A ride is being recorded; leaving the app is refused meanwhile. */
    public static boolean isRecording = false;
    /** The GPS provider is switched off. */
    public static boolean isDisabled = false;
    /** A point was added to the track since the screen last drew it. */
    public static boolean pendingRefresh = false;
    public static String sessionId = "";
    /** ID of the ride saved last. */
    public static int dbWorkoutId = 0;
    public static double savedLatitude = 0.0;
    public static double savedLongitude = 0.0;

    /**
     * The ride type chosen on WorkoutType: 1 basic, 2 goal, 3 target speed, 4 interval training,
     * 5 challenge, 6 training plan, 7 target pace.
     */
    public static int workoutType = 1;
    /** Goal of a goal ride: type 0 distance (km), 1 calories (kcal), 2 duration (min). */
    public static int goalType = 0;
    public static double goalValue = 0.0;
    /** 2 while the ride's goal is open, 1 once reached, 0 with no goal. */
    public static int goalStatus = 0;
    /** km/h */
    public static double targetSpeed = 0.0;
    public static int targetPaceMinutes = 0;
    public static int targetPaceSeconds = 0;
    public static String intervalText = "";
    /** km */
    public static double challengeDistance = 0.0;

    public SharedPreferences prefs;
    public LocationManager locationManager;
    public NotificationManager notificationManager;
    public Location lastLocation;
    public ArrayList track, speeds, elevations, distances;
    public double distanceKm, caloriesKcal, speedKmh, maxSpeedKmh, weightKg;
    public double elevation, elevationGain, elevationLoss, minElevation, maxElevation;
    public boolean hasElevation = false;
    public boolean autoPause, isAutoPaused = false;
    public long activeMillis, countdownEnd;
    public Calendar startTime;
    public String units;
    public GoalTracker goalTracker;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if ("com.renreto.fitness.cycling.bike.action.STOP".equals(action)) {
            stopRide(intent.getStringExtra("stopRequestId"));
        } else if ("com.renreto.fitness.cycling.bike.action.START".equals(action) && !isRunning) {
            startRide(intent.getStringExtra("workoutSessionId"));
        }
        return START_NOT_STICKY;
    }

    public final void startRide(String workoutSessionId) {
        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        weightKg = LabelHelper.getDoublePreference(75.0, prefs, "tezina");
        if (weightKg == 0) weightKg = 75;
        autoPause = prefs.getBoolean("isAutoPauseOn", true);
        units = prefs.getString("units", "Metric");

        sessionId = workoutSessionId;
        track = new ArrayList();
        speeds = new ArrayList();
        elevations = new ArrayList();
        distances = new ArrayList();
        startTime = Calendar.getInstance();

        isRunning = true;
        isSessionOpen = true;
        isRecording = true;
        isPaused = false;
        countdownEnd = SystemClock.elapsedRealtime() + Workout.pendingStartCode * 1000L;
        serviceState = 2;
        if (workoutType == 2) goalStatus = 2;
        goalTracker = new GoalTracker(this);
        new GoalAlertThread(goalTracker, (byte) 0).start();
        // Left set if the process dies mid-ride; Workout then tells the rider the app was stopped.
        LabelHelper.setBoolean(prefs, "isGPSServiceStarted", true);

        notificationManager = getSystemService(NotificationManager.class);
        NotificationChannel channel = new NotificationChannel("com.renreto.fitness.cycling.bike.GPS", getString(R.string.recording_ride), NotificationManager.IMPORTANCE_LOW);
        channel.enableVibration(false);
        channel.setSound(null, null);
        notificationManager.createNotificationChannel(channel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(123, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(123, buildNotification());
        }

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        isDisabled = !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
        }
    }

    public final Notification buildNotification() {
        Intent notifIntent = new Intent(this, MainActivity.class);
        notifIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent notifPendingIntent = PendingIntent.getActivity(this, 0, notifIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        boolean isImperial = "Imperial".equalsIgnoreCase(units);
        String distanceText = String.format("%.2f ", isImperial ? distanceKm * 0.621371 : distanceKm) + getString(isImperial ? R.string.mi : R.string.km);
        return new NotificationCompat.Builder(this, "com.renreto.fitness.cycling.bike.GPS")
                .setSmallIcon(R.drawable.cycling_notif)
                .setContentTitle(getString(R.string.recording_ride))
                .setContentText(distanceText)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentIntent(notifPendingIntent)
                .build();
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (!isRecording) return;
        if (!Workout.stopRequested && SystemClock.elapsedRealtime() < countdownEnd) {
            broadcast(location);
            return;
        }
        float accuracy = location.getAccuracy();
        // Inaccurate fixes only move the GPS indicator.
        if (!location.hasAccuracy() || accuracy <= 30) {
            double segmentKm = lastLocation == null ? 0 : lastLocation.distanceTo(location) / 1000.0;
            long segmentMillis = lastLocation == null ? 0 : location.getTime() - lastLocation.getTime();
            double segmentSpeed = segmentMillis > 0 ? segmentKm * 3600000.0 / segmentMillis : 0;
            if (lastLocation != null && segmentSpeed > 100) {
                // A jump: the fix is dropped and the next one is measured from the last good one.
                broadcast(location);
                return;
            }
            speedKmh = location.hasSpeed() ? location.getSpeed() * 3.6 : segmentSpeed;
            isAutoPaused = autoPause && lastLocation != null && speedKmh < 2;
            if (isPaused) {
                // Nothing ridden while paused counts, so the track goes on from the resume point.
                lastLocation = null;
            } else {
                if (lastLocation != null && !isAutoPaused) {
                    addSegment(location, segmentKm, segmentMillis);
                    goalTracker.checkGoalProgress(distanceKm, caloriesKcal, activeMillis / 60000.0);
                }
                lastLocation = location;
                if (!isAutoPaused) addPoint(location);
            }
        }
        broadcast(location);
    }

    /**
     * Adds one ridden segment. Calories per segment follow the formula ImportWorkouts uses for a
     * whole ride: speed in metres per minute with the slope of the segment.
     */
    public final void addSegment(Location location, double segmentKm, long segmentMillis) {
        distanceKm += segmentKm;
        activeMillis += segmentMillis;
        if (speedKmh > maxSpeedKmh) maxSpeedKmh = speedKmh;
        double minutes = segmentMillis / 60000.0;
        if (minutes > 0) {
            double metres = segmentKm * 1000;
            double speed = metres / minutes;
            double rise = location.hasAltitude() && lastLocation.hasAltitude() ? location.getAltitude() - lastLocation.getAltitude() : 0;
            double slope = metres > 0 ? Math.asin(rise / metres) / 100 : 0;
            if (Double.isNaN(slope)) slope = 0;
            double kcalMin = ((speed * 0.2) + 3.5 + (speed * slope) * 0.9) / 3.5;
            caloriesKcal += kcalMin * weightKg * minutes / 60 / 2.8;
        }
    }

    public final void addPoint(Location location) {
        track.add(new LatLng(location.getLatitude(), location.getLongitude()));
        pendingRefresh = true;
        speeds.add(Float.valueOf(String.format(Locale.US, "%.1f", speedKmh)));
        distances.add(Double.valueOf(String.format(Locale.US, "%.2f", distanceKm)));
        if (location.hasAltitude()) {
            double altitude = location.getAltitude();
            if (!hasElevation) {
                hasElevation = true;
                minElevation = maxElevation = altitude;
            } else {
                if (altitude > elevation) elevationGain += altitude - elevation;
                if (altitude < elevation) elevationLoss += elevation - altitude;
                minElevation = Math.min(minElevation, altitude);
                maxElevation = Math.max(maxElevation, altitude);
            }
            elevation = altitude;
            elevations.add(altitude);
        }
    }

    public final void broadcast(Location location) {
        Intent data = new Intent("com.renreto.fitness.cycling.GPSData");
        data.setPackage(getPackageName());
        data.putExtra("caloriesGPS", caloriesKcal);
        data.putExtra("distanceKmGPS", distanceKm);
        data.putExtra("speedGPS", isPaused || isAutoPaused ? 0.0 : speedKmh);
        data.putExtra("maxSpeedGPS", maxSpeedKmh);
        data.putExtra("lat", location.getLatitude());
        data.putExtra("lng", location.getLongitude());
        data.putExtra("accuracyGPS", location.getAccuracy());
        data.putExtra("bearingGPS", location.getBearing());
        data.putExtra("elevationGPS", elevation);
        data.putExtra("elevationGainGPS", elevationGain);
        data.putExtra("elevationLossGPS", elevationLoss);
        data.putExtra("autoPausedGPS", isAutoPaused);
        sendBroadcast(data);
        notificationManager.notify(123, buildNotification());
    }

    /**
     * Saves the ride and answers the stop request; the service then ends.
     */
    public final void stopRide(String stopRequestId) {
        if (locationManager != null) locationManager.removeUpdates(this);
        Intent result = new Intent("com.renreto.fitness.cycling.bike.action.WORKOUT_SAVE_FAILED");
        if (isRecording) {
            isBusy = true;
            try {
                Gson gson = new Gson();
                Calendar stopTime = Calendar.getInstance();
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                WorkoutDatabase db = new WorkoutDatabase(this);
                int id = db.insertWorkoutWithPostWorkout(distanceKm, caloriesKcal, activeMillis, maxSpeedKmh, elevationLoss, elevationGain, minElevation, maxElevation,
                        timeFormat.format(startTime.getTime()), timeFormat.format(stopTime.getTime()),
                        startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH) + 1, startTime.get(Calendar.DAY_OF_MONTH),
                        gson.toJson(track), gson.toJson(speeds), gson.toJson(elevations), gson.toJson(distances),
                        prefs.getInt("activeBicycle", 0), "[0, 0]", 0, 0, 0, 0, 0);
                db.close();
                // The saved ride counts towards the workout-count goals.
                goalTracker.checkGoalsReached();
                dbWorkoutId = id;
                if (lastLocation != null) {
                    savedLatitude = lastLocation.getLatitude();
                    savedLongitude = lastLocation.getLongitude();
                }
                serviceState = 5;
                result = new Intent("com.renreto.fitness.cycling.bike.action.WORKOUT_SAVED");
                result.putExtra("id", id);
                result.putExtra("avgHeartRate", 0);
                result.putExtra("maxHeartRate", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isBusy = false;
            LabelHelper.setBoolean(prefs, "isGPSServiceStarted", false);
        }
        isRecording = false;
        isSessionOpen = false;
        isPaused = false;
        result.setPackage(getPackageName());
        result.putExtra("stopRequestId", stopRequestId);
        sendBroadcast(result);
        stopForeground(true);
        stopSelf();
    }

    @Override
    public final void onDestroy() {
        if (locationManager != null) locationManager.removeUpdates(this);
        isRunning = false;
        isRecording = false;
        isSessionOpen = false;
        super.onDestroy();
    }

    @Override
    public final void onProviderDisabled(String provider) {
        isDisabled = true;
    }

    @Override
    public final void onProviderEnabled(String provider) {
        isDisabled = false;
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
