/*
 * Runs GPSService and the ride screens under Robolectric. Location updates go in through the
 * shadow LocationManager, and the service's broadcasts are collected by a receiver registered in
 * setUp. feed advances the main looper one second, sends a location built from metres north of 45°
 * N, 19° E, and returns the latest broadcast, from which the tests read the running distance. Stop
 * intents go through the same ServiceController, and the saved ride is then read back from
 * WorkoutDatabase. The other tests drive PostWorkout, ImportWorkouts, MergeWorkouts and
 * EditTraining, waiting on their background work by sleeping and idling the main looper.
 */
package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.TimeZone;

import unnamed.PostWorkoutData;
import unnamed.WorkoutData;
import unnamed.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every intent the receiver gets, in arrival order; the tests read the last one.
     */
    private final ArrayList<Intent> received = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    };

    @Before
    public void setUp() {
        // isRunning is static and read by the service, so it is reset for each test to start with
        // no service marked running.
        GPSService.isRunning = false;
        // Fine location is granted so that the service may request GPS updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // One receiver hears the GPS data action as well as the saved and save-failed actions.
        IntentFilter filter = new IntentFilter("com.renreto.fitness.cycling.GPSData");
        filter.addAction("com.renreto.fitness.cycling.bike.action.WORKOUT_SAVED");
        filter.addAction("com.renreto.fitness.cycling.bike.action.WORKOUT_SAVE_FAILED");
        app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** Starts the service as Workout does. */
    private ServiceController<GPSService> startService() {
        Intent start = new Intent(app, GPSService.class);
        start.setAction("com.renreto.fitness.cycling.bike.action.START");
        // The first test expects this id back as GPSService.sessionId.
        start.putExtra("workoutSessionId", "session-1");
        // create() then startCommand with flags 0 and startId 1. The stop requests later use
        // startId 2 on the same controller.
        return Robolectric.buildService(GPSService.class, start).create().startCommand(0, 1);
    }

    /** A fix northwards of the start, metres north and seconds after it. */
    private Intent feed(double metresNorth, int seconds, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // At 111195 metres to a degree of latitude, 50 m north adds about 0.00045° to 45°, while
        // longitude stays at 19°.
        location.setLatitude(45.0 + metresNorth / 111195.0);
        location.setLongitude(19.0);
        location.setAccuracy(accuracy);
        // Each location's time is a fixed base plus the given seconds. The speeds and ride times
        // asserted follow these times, not the looper clock, which moves only one second per feed.
        location.setTime(1_700_000_000_000L + seconds * 1000L);
        // LocationManager hands on at most one fix a second, as the service asked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Stamped after the clock advance, so the location's elapsed time is current.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the location having caused a broadcast. Otherwise this returns an earlier
        // intent, or throws if the list is empty.
        return received.get(received.size() - 1);
    }

    @Test
    public void aRideFedThreeFixesBroadcastsItsFiguresAndIsSavedOnTheStopIntent() {
        ServiceController<GPSService> controller = startService();
        assertTrue(GPSService.isRecording);
        assertEquals("session-1", GPSService.sessionId);
        feed(0, 0, 5);
        feed(50, 10, 5);
        Intent data = feed(100, 20, 5);
        // 50 m in 10 s is 18 km/h.
        assertEquals(0.1, data.getDoubleExtra("distanceKmGPS", 0), 0.001);
        assertEquals(18.0, data.getDoubleExtra("speedGPS", 0), 0.2);
        assertTrue(data.getDoubleExtra("caloriesGPS", 0) > 0);

        Intent stop = new Intent(app, GPSService.class);
        stop.setAction("com.renreto.fitness.cycling.bike.action.STOP");
        stop.putExtra("stopRequestId", "stop-1");
        // The STOP intent reaches the same service instance. Idling then delivers the saved
        // broadcast, which echoes stopRequestId and carries the new row id.
        controller.withIntent(stop).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        Intent saved = received.get(received.size() - 1);
        assertEquals("com.renreto.fitness.cycling.bike.action.WORKOUT_SAVED", saved.getAction());
        assertEquals("stop-1", saved.getStringExtra("stopRequestId"));
        int id = saved.getIntExtra("id", 0);
        assertEquals(id, GPSService.dbWorkoutId);
        assertEquals(5, GPSService.serviceState);
        assertFalse(GPSService.isRecording);
        WorkoutData ride = new WorkoutDatabase(app).getWorkout(id);
        assertEquals(0.1, ride.distance, 0.001);
        // Worked number: the ride time is the 20 s between the first and last location times,
        // 20000 ms, though the clock moved only about three seconds.
        assertEquals(20000, ride.timeMilisec, 0);
        // The service stops itself after saving. destroy is still needed to run onDestroy, after
        // which isRunning is false.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertFalse(GPSService.isRunning);
    }

    @Test
    public void pausedInaccurateAndJumpingFixesAddNothing() {
        ServiceController<GPSService> controller = startService();
        feed(0, 0, 5);
        // Only the step from 0 m to 50 m counts, giving 0.05 km.
        assertEquals(0.05, feed(50, 10, 5).getDoubleExtra("distanceKmGPS", 0), 0.001);
        // Poor accuracy, then a jump of 5 km in 10 s.
        assertEquals(0.05, feed(100, 20, 50).getDoubleExtra("distanceKmGPS", 0), 0.001);
        // Worked number: measured from the last accepted location at 50 m and 10 s, 5000 m in 10 s
        // is 500 m/s, or 1800 km/h, so the jump is dropped, as is the 50 m accuracy reading before
        // it.
        assertEquals(0.05, feed(5050, 20, 5).getDoubleExtra("distanceKmGPS", 0), 0.001);
        // isPaused is a static the service reads on each location; while it is true, nothing is
        // added.
        GPSService.isPaused = true;
        assertEquals(0.05, feed(100, 20, 5).getDoubleExtra("distanceKmGPS", 0), 0.001);
        assertEquals(0.05, feed(150, 30, 5).getDoubleExtra("distanceKmGPS", 0), 0.001);
        // After the resume the ride goes on from the next fix, not from where it was paused.
        GPSService.isPaused = false;
        // Worked number: joined to the 50 m point, this 400 m one would add 350 m. Instead it only
        // becomes the new start, and 400 to 450 m adds 50 m, making 0.1 km in all.
        feed(400, 40, 5);
        assertEquals(0.1, feed(450, 50, 5).getDoubleExtra("distanceKmGPS", 0), 0.001);
        controller.destroy();
    }

    @Test
    public void goalsReachedOnTheRideAreNotified() throws InterruptedException {
        // A stored goal row with GOAL 1 and GOAL_REACHED 0, reached below by the one ride saved on
        // stop.
        ContentValues goal = new ContentValues();
        goal.put("START_ID", 0);
        goal.put("STOP_ID", 0);
        goal.put("GOAL_TYPE", 2);
        goal.put("GOAL", 1);
        goal.put("GOAL_REACHED", 0);
        new WorkoutDatabase(app).getWritableDatabase().insert("goal_table", null, goal);
        // These statics give the ride itself a distance goal of 0.04 km, or 40 m, which the 50 m
        // step passes.
        GPSService.workoutType = 2;
        GPSService.goalType = 0;
        GPSService.goalValue = 0.04;
        ServiceController<GPSService> controller = startService();
        while (controller.get().goalTracker.goalCount == 0) Thread.sleep(10);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        feed(0, 0, 5);
        feed(50, 10, 5);
        assertEquals(1, GPSService.goalStatus);
        assertEquals(app.getString(R.string.Goal_reached_distance),
                shadowOf(shadowOf(notifications).getNotification(124)).getContentText());

        // The ride saved is the one the workout-count goal asked for.
        Intent stop = new Intent(app, GPSService.class);
        stop.setAction("com.renreto.fitness.cycling.bike.action.STOP");
        controller.withIntent(stop).startCommand(0, 2);
        // Saving on stop reaches the stored goal, whose text replaces the distance text under the
        // same notification id.
        assertEquals(app.getString(R.string.Goal_reached_workouts),
                shadowOf(shadowOf(notifications).getNotification(124)).getContentText());
        // Reached once, the goal is not told again on a later check.
        notifications.cancelAll();
        // cancelAll empties the shadow's list, so a null here shows that checkGoalsReached posted
        // nothing for a goal already reached.
        controller.get().goalTracker.checkGoalsReached();
        assertEquals(null, shadowOf(notifications).getNotification(124));
        // Put back to 1 because workoutType is static and the other tests start from 1.
        GPSService.workoutType = 1;
        controller.destroy();
    }

    @Test
    public void thePostRideFormIsSavedWithTheRide() throws Exception {
        WorkoutDatabase db = new WorkoutDatabase(app);
        // Inserted together with its post-workout row so that the form has one to update; the
        // returned id reaches the form as the "id" extra.
        int id = db.insertWorkoutWithPostWorkout(12, 300, 3600000, 30, 0, 0, 0, 0, "14:05", "15:05", 2026, 12, 17,
                "[]", "[]", "[]", "[]", 0, "[0, 0]", 0, 0, 0, 0, 0);
        ContentValues bicycle = new ContentValues();
        bicycle.put("BICYCLE_NAME", "Gravel");
        bicycle.put("STOP_YEAR", 0);
        int bicycleId = (int) db.getWritableDatabase().insert("bicycle_table", null, bicycle);
        Intent intent = new Intent(app, PostWorkout.class);
        intent.putExtra("id", id);
        intent.putExtra("avgHeartRate", 120);
        intent.putExtra("maxHeartRate", 160);
        // startHour 14 picks the automatic title when the title is left empty, and maxHeartRate
        // 160 is stored as heartRateMax.
        intent.putExtra("startHour", 14);
        ActivityController<PostWorkout> controller = Robolectric.buildActivity(PostWorkout.class, intent).setup();
        PostWorkout form = controller.get();
        // The bicycle menu is filled by a background load; sleeping lets it run and idling
        // delivers it.
        while (form.bicycleMenu.getMenu().size() == 0) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        form.findViewById(R.id.linLayWeather).performClick();
        // Item id 3 is stored as weather 3 and shown as Rainy. The bicycle menu uses each
        // bicycle's row id as its item id, which becomes the ride's bicycle link.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(3, 0);
        assertEquals(app.getString(R.string.Rainy), form.weatherText.getText().toString());
        form.findViewById(R.id.tvBicycle).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(bicycleId, 0);
        form.findViewById(R.id.tvImage).performClick();
        Intent photo = shadowOf(form).getNextStartedActivity();
        assertEquals(ImportImage.class.getName(), photo.getComponent().getClassName());
        // The form opens ImportImage with type 1. The picker's result is a 40 by 20 PNG written by
        // VideoTest.writePng.
        assertEquals(1, photo.getIntExtra("type", 0));
        ImportImage importImage = Robolectric.buildActivity(ImportImage.class, photo).setup().get();
        Intent picker = shadowOf(importImage).getNextStartedActivityForResult().intent;
        shadowOf(importImage).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(VideoTest.writePng("ride.png", 40, 20))));
        importImage.findViewById(R.id.btnImportImage).performClick();
        // The form is paused and resumed, as when returning from ImportImage; afterwards the saved
        // image equals importImage.imagePath.
        controller.pause().resume();
        form.noteInput.setText("Headwind");
        // The title is left empty, so the ride started at 14 gets the afternoon title.
        form.findViewById(R.id.btnSave).performClick();
        // Saving runs in the background, so the loop idles the looper until the posted finish
        // arrives.
        while (!form.isFinishing()) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        PostWorkoutData post = db.getPostWorkout(id);
        assertEquals(app.getString(R.string.auto_title_afternoon_ride), post.title);
        assertEquals("Headwind", post.description);
        assertEquals(3, post.weather);
        assertEquals(160, post.heartRateMax);
        assertEquals(bicycleId, db.getBicycleIdForWorkout(id));
        assertEquals(importImage.imagePath, post.image);
        // The next ride's form starts without that photo.
        assertEquals("", Robolectric.buildActivity(PostWorkout.class, intent).setup().get().trailNameCache);
    }

    /** Picks the file through ImportWorkouts' GPX button and waits until the screen is done. */
    private ImportWorkouts importFile(String content) throws Exception {
        // Written to the cache directory and returned as a file Uri in the picker's result.
        File file = new File(app.getCacheDir(), "ride.gpx");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        }
        ImportWorkouts screen = Robolectric.buildActivity(ImportWorkouts.class).setup().get();
        screen.findViewById(R.id.btnChooseGPXFile).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The import runs off the main thread. The wait ends when isImporting clears or the screen
        // finishes, and the idle after it runs what the import posted, such as a toast.
        while (screen.isImporting && !screen.isFinishing()) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void aGpxFileIsImportedAsARideAndOneWithoutPointsIsRefused() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // UTC is made the default so that times ending in Z read back as 08:00 and 08:04. The old
        // zone is set again at the end.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Three points at 45.000, 45.009 and 45.018, with elevations 100, 110 and 105 and times
        // 08:00, 08:02 and 08:04.
        String point = "<trkpt lat=\"45.%s\" lon=\"19.0\"><ele>%d</ele><time>2026-05-01T08:%02d:00Z</time></trkpt>";
        ImportWorkouts screen = importFile("<gpx><metadata><time>2026-05-02T10:00:00Z</time></metadata><trk><name>Lake loop</name><trkseg>"
                + String.format(point, "000", 100, 0) + String.format(point, "009", 110, 2) + String.format(point, "018", 105, 4)
                + "</trkseg></trk></gpx>");
        assertTrue(screen.isFinishing());
        WorkoutDatabase db = new WorkoutDatabase(app);
        WorkoutData ride = db.getWorkout(db.getMaxWorkoutId());
        // Two steps of 0.009 degrees of latitude, 1 km each, in four minutes.
        assertEquals(2.0, ride.distance, 0.01);
        assertEquals(240000, ride.timeMilisec, 0);
        assertEquals("08:00", ride.startTime);
        assertEquals("08:04", ride.stopTime);
        assertEquals(1, ride.day);
        assertEquals(10, ride.elevationGain, 0);
        assertEquals(5, ride.elevationLost, 0);
        assertEquals("Lake loop", db.getPostWorkout(ride.id).description);

        // A track without points is refused with a toast; the screen stays open and no ride is
        // added, as the unchanged max id shows.
        screen = importFile("<gpx><trk><name>Empty</name><trkseg></trkseg></trk></gpx>");
        assertFalse(screen.isFinishing());
        assertEquals(app.getString(R.string.NoTrackInFile), ShadowToast.getTextOfLatestToast());
        assertEquals(ride.id, db.getMaxWorkoutId());
        TimeZone.setDefault(zone);
    }

    @Test
    public void theTwoLastRidesAreMergedIntoOneFromTheEarlierStartToTheLaterStop() throws InterruptedException {
        WorkoutDatabase db = new WorkoutDatabase(app);
        // Two placeholder rows come first; after the merge getWorkoutIds holds a single id, so
        // they are not among its ids.
        WorkoutDatabaseTest.insertRide(db, 0, 1);
        WorkoutDatabaseTest.insertRide(db, 0, 1);
        // The later ride is saved first, as one imported after one added by hand.
        int second = db.insertWorkoutWithPostWorkout(5, 100, 900000, 35, 15, 0, 105, 120, "08:40", "08:55", 2026, 5, 1,
                "[{\"latitude\":45.099,\"longitude\":19.0},{\"latitude\":45.14,\"longitude\":19.0}]", "[25.0]", "[120.0,105.0]", "[0.0,5.0]",
                0, "[0, 0]", 0, 0, 0, 0, 0);
        // Worked merge: 10 + 5 = 15 km, and 1800000 + 900000 = 2700000 ms, from the first ride's
        // 08:00 start to the second's 08:55 stop. The second's distances [0,5] are shifted by the
        // first's 10 to give [0,10,10,15], and the two 2-point tracks join into 4 points.
        int first = db.insertWorkoutWithPostWorkout(10, 200, 1800000, 30, 5, 20, 100, 120, "08:00", "08:30", 2026, 5, 1,
                "[{\"latitude\":45.0,\"longitude\":19.0},{\"latitude\":45.09,\"longitude\":19.0}]", "[20.0,22.0]", "[100.0,120.0]", "[0.0,10.0]",
                0, "[0, 0]", 0, 0, 0, 0, 0);
        PostWorkoutData post = db.getPostWorkout(first);
        // The earlier ride's post-workout row gets the title Commute, which the merged ride keeps.
        db.updatePostWorkout(post.id, 1, 2, 1, 18, "Commute", "", 0, 0, 0, 0, 0, 0, 0, 0, first, 0, "", 3);
        MergeWorkouts screen = Robolectric.buildActivity(MergeWorkouts.class).setup().get();
        // MergeWorkouts loads the last two rides in the background and fills tvWorkout2 when it is
        // done.
        while (screen.tvWorkout2.getText().length() == 0) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 0.009 degrees of latitude between the end of the first and the start of the second.
        assertTrue(screen.distanceBetween.getText().toString().endsWith("1.00 km"));
        screen.findViewById(R.id.btnMerge).performClick();
        // The merge also runs in the background and finishes the screen once the result is stored.
        while (!screen.isFinishing()) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ArrayList<Integer> ids = db.getWorkoutIds();
        assertEquals(1, ids.size());
        WorkoutData ride = db.getWorkout(ids.get(0));
        assertEquals(15, ride.distance, 0);
        assertEquals(2700000, ride.timeMilisec, 0);
        assertEquals("08:00", ride.startTime);
        assertEquals("08:55", ride.stopTime);
        assertEquals("[0.0,10.0,10.0,15.0]", ride.distanceArray);
        assertEquals(4, new com.google.gson.Gson().fromJson(ride.latlonArray, java.util.List.class).size());
        assertEquals("Commute", db.getPostWorkout(ride.id).title);
        // Both source rows are gone: getWorkout gives a record with id 0 for each, so the sum is
        // 0.
        assertEquals(0, db.getWorkout(first).id + db.getWorkout(second).id);
    }

    @Test
    public void anEditedRideIsStoredWithItsNotes() {
        WorkoutDatabase db = new WorkoutDatabase(app);
        int id = db.insertWorkoutWithPostWorkout(10, 200, 1800000, 30, 5, 20, 100, 120, "08:00", "08:30", 2026, 5, 1,
                "[]", "[]", "[]", "[]", 0, "[0, 0]", 0, 0, 0, 0, 0);
        EditTraining screen = Robolectric.buildActivity(EditTraining.class, new Intent(app, EditTraining.class).putExtra("id", id)).setup().get();
        screen.findViewById(R.id.relLayDistance).performClick();
        // Idling shows the distance dialog before its input is typed in.
        shadowOf(Looper.getMainLooper()).idle();
        screen.distanceInput.setText("12.5");
        screen.activeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The 12.5 typed is shown with two decimals.
        assertEquals("12.50", screen.distanceText.getText().toString());
        // The heart dialog has two pickers, npHour and npMinute, and the value in npMinute, 170,
        // becomes maxHeartRate.
        screen.findViewById(R.id.relLayHeart).performClick();
        ((NumberPicker) screen.activeDialog.findViewById(R.id.npHour)).setValue(130);
        ((NumberPicker) screen.activeDialog.findViewById(R.id.npMinute)).setValue(170);
        screen.activeDialog.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(170, screen.maxHeartRate);
        screen.titleText.setText("Hill repeats");
        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(12.5, db.getWorkout(id).distance, 0);
        // Changing the distance leaves the stop time at 08:30.
        assertEquals("08:30", db.getWorkout(id).stopTime);
        assertEquals("Hill repeats", db.getPostWorkout(id).title);
    }
}
