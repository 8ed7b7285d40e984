package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.List;

import unnamed.AppFlags;
import unnamed.RecordingMap;
import unnamed.WorkoutData;
import unnamed.WorkoutDatabase;

/**
 * A ride recorded from the main screen's Record item: Workout starts GPSService, shows what its
 * fed fixes give and hands the stored ride to PostWorkout; auto-pause and a lost fix.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private Workout workout;
    private ServiceController<GPSService> service;
    private long fixTime = 1_700_000_000_000L;

    @Before
    public void setUp() {
        GPSService.isRunning = false;
        GPSService.isBound = false;
        GPSService.isPaused = false;
        GPSService.serviceState = 0;
        AppFlags.isFirstResume = true;
        prefs = app.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        // No battery message and no countdown: Start records at once.
        prefs.edit().putBoolean("showBatteryMessage", false).putInt("countDownTimer", 0).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    /** Opens Workout from the main screen's Record item and starts a ride on its Start button. */
    private void startRide() {
        pressStart();
        // A ride starts unlocked.
        assertFalse(workout.isLocked);
    }

    private void pressStart() {
        MainActivity main = AppTest.startMain();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navRecord);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Workout.class.getName(), open.getComponent().getClassName());
        workout = Robolectric.buildActivity(Workout.class, open).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        workout.findViewById(R.id.btnStart).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.renreto.fitness.cycling.bike.action.START", start.getAction());
        service = Robolectric.buildService(GPSService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fix metres north of the start, seconds after the last one fed. */
    private void feed(double metresNorth, int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(45.0 + metresNorth / 111195.0);
        location.setLongitude(19.0);
        location.setAccuracy(5);
        fixTime += seconds * 1000L;
        location.setTime(fixTime);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) workout.findViewById(id)).getText().toString();
    }

    @Test
    public void aRideFromTheRecordItemShowsItsFiguresAndEndsStoredInPostWorkout() throws Exception {
        // The two placeholder rows that Splash puts in on a first start, which lists skip.
        WorkoutDatabase db = new WorkoutDatabase(app);
        WorkoutDatabaseTest.insertRide(db, 0, 1);
        WorkoutDatabaseTest.insertRide(db, 0, 1);
        prefs.edit().putBoolean("isVoiceNotifOn", true).commit();
        startRide();
        feed(0, 1);
        for (int i = 1; i <= 11; i++) feed(100 * i, 20);

        // Slots by default: duration (main), distance (left), speed (centre), calories (right).
        assertEquals("1.10", text(R.id.tvLeft));
        assertEquals("18.0", text(R.id.tvCenter));
        assertNotEquals("0.0", text(R.id.tvRight));
        assertEquals("00:03:41", text(R.id.tvMain));
        List<RecordingMap.Element> lines = RecordingMap.last().shown("polyline");
        assertEquals(12, ((List<?>) lines.get(0).get("points")).size());
        // The first kilometre is told once the speech engine has started.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("1 km"));

        // Locked, the stop is refused; unlocked, it asks GPSService to save the ride.
        workout.findViewById(R.id.btnLock).performClick();
        workout.findViewById(R.id.btnStop).performClick();
        assertEquals(null, shadowOf(app).getNextStartedService());
        workout.findViewById(R.id.btnLock).performClick();
        workout.findViewById(R.id.btnStop).performClick();
        Intent stop = shadowOf(app).getNextStartedService();
        service.withIntent(stop).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        Intent post = shadowOf(workout).getNextStartedActivity();
        assertEquals(PostWorkout.class.getName(), post.getComponent().getClassName());
        int id = post.getIntExtra("id", 0);
        WorkoutData ride = db.getWorkout(id);
        assertEquals(1.1, ride.distance, 0.001);
        assertTrue(workout.isFinishing());

        // History lists the stored ride.
        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = history.findViewById(R.id.history_list);
        ClusterTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void standingStillAutoPausesTheRideAndItsClock() {
        prefs.edit().putBoolean("isAutoPauseOn", true).commit();
        startRide();
        feed(0, 1);
        feed(100, 20);
        // Standing: the service adds nothing, the screen's speed and clock stop.
        feed(100, 20);
        assertTrue(workout.isAutoPaused);
        String duration = text(R.id.tvMain);
        feed(100, 20);
        assertEquals("0.10", text(R.id.tvLeft));
        assertEquals("0.0", text(R.id.tvCenter));
        assertEquals(duration, text(R.id.tvMain));
        // Riding on resumes it.
        feed(200, 20);
        assertFalse(workout.isAutoPaused);
        assertEquals("0.20", text(R.id.tvLeft));
    }

    @Test
    public void aLostFixTurnsTheGpsSignBackToSearching() {
        startRide();
        feed(0, 1);
        assertEquals(3, workout.gpsLevel);
        assertEquals(R.drawable.gps_good, shadowOf(((TextView) workout.findViewById(R.id.tvGps)).getCompoundDrawables()[2]).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(0, workout.gpsLevel);
        assertEquals(R.drawable.gps_searching, shadowOf(((TextView) workout.findViewById(R.id.tvGps)).getCompoundDrawables()[2]).getCreatedFromResId());
    }

    @Test
    public void aCountdownPutsOffTheRideAndThePauseButtonHoldsItTillPressedAgain() throws Exception {
        prefs.edit().putInt("countDownTimer", 1).commit();
        pressStart();
        // Five seconds are counted down; till then a fix ridden adds nothing and there is no pause.
        Dialog countdown = workout.countdownDialog;
        assertTrue(countdown.isShowing());
        TextView timer = countdown.findViewById(R.id.tvTimer);
        ClusterTest.waitFor(() -> "5".equals(timer.getText().toString()));
        assertNotEquals(View.VISIBLE, workout.btnPauseResume.getVisibility());
        feed(0, 1);
        feed(50, 2);
        assertEquals("0.00", text(R.id.tvLeft));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(countdown.isShowing());
        assertEquals(View.VISIBLE, workout.btnPauseResume.getVisibility());
        assertFalse(workout.isLocked);
        feed(150, 20);
        feed(250, 20);
        assertEquals("0.10", text(R.id.tvLeft));

        // Paused, fixes add nothing and the clock stands still.
        workout.btnPauseResume.performClick();
        String duration = text(R.id.tvMain);
        feed(350, 20);
        feed(450, 20);
        assertEquals("0.10", text(R.id.tvLeft));
        assertEquals(duration, text(R.id.tvMain));
        // Pressed again, the ride goes on from where it resumes.
        workout.btnPauseResume.performClick();
        feed(550, 20);
        feed(650, 20);
        assertEquals("0.20", text(R.id.tvLeft));
        assertNotEquals(duration, text(R.id.tvMain));
    }
}
