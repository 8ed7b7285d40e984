/*
 * Robolectric tests that run the ride report, progress, export and post-workout screens, with
 * rides put straight into WorkoutDatabase, and then read views, toasts, started intents and the
 * shapes RecordingMap drew. Screens are opened from the very intents their callers start, so the
 * tests also check the extras passed between screens. Loading runs off the main thread, so
 * waitForText, waitForChart, waitForRows and idleUntilFinished alternate short real sleeps with
 * draining the main looper for up to 250 rounds. They then hand back whatever state they reached,
 * so the assertion that follows reports the actual value. The last test calls the static climb and
 * lap helpers directly, with no screen.
 */
package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ClimbInfoFragment;
import unnamed.RecordingMap;
import unnamed.ReportBarFragment;
import unnamed.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * JUnit makes a new test instance for every test method, so each test gets its own helper,
     * opened on the same Robolectric application context that the screens under test use.
     */
    private final WorkoutDatabase db = new WorkoutDatabase(RuntimeEnvironment.getApplication());

    /** Two points of a ride, as Gson writes LatLng. */
    static final String ROUTE = "[{\"latitude\":45.25,\"longitude\":19.84},{\"latitude\":45.26,\"longitude\":19.85}]";

    /**
     * The media store as the device has it, taking any type of file into Documents; Robolectric's
     * own takes only media types.
     */
    public static class MediaProvider extends android.content.ContentProvider {
        /**
         * Returning true tells the platform that the provider loaded when Robolectric installs it.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 1; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
    }

    /**
     * Gives up after 250 rounds of 20 ms, about five seconds. The sleep lets worker threads
     * progress, and idle runs what they posted to the main looper. A timeout returns silently, so
     * the assertions after the call are what report a screen that never finished.
     */
    static void idleUntilFinished(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Finds the row first and then the child inside it, since every row repeats the same child
     * ids. A wrong id makes the chained lookup or the cast throw instead of returning null.
     */
    static String text(View root, int rowId, int id) {
        return ((TextView) root.findViewById(rowId).findViewById(id)).getText().toString();
    }

    @Test
    public void workoutProgressShowsTheStoredRidesNewestFirst() {
        // Rides of 10, 20, 30, 40 and 50 km, newest last.
        for (int i = 0; i < 5; i++) {
            // The first two rows are the placeholders that the lists skip.
            WorkoutDatabaseTest.insertRide(db, 10 * (i + 1), i + 1);
        }
        MainActivity main = AppTest.startMain();
        main.findViewById(R.id.tvShowMoreProgress).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkoutProgress.class.getName(), started.getComponent().getClassName());

        WorkoutProgress progress = Robolectric.buildActivity(WorkoutProgress.class, started).setup().get();
        View root = progress.getWindow().getDecorView();
        // With the first two rows skipped, the shown rides are 50, 40 and 30 km, newest first.
        // Against the previous ride the gain is 50 − 40 = 10 km; against the oldest shown it is 50
        // − 30 = 20 km. Only three rides remain, so the fourth row stays GONE.
        assertEquals("50.00", text(root, R.id.relLayWorkout1, R.id.tvValue));
        assertEquals(progress.getString(R.string.Latest), text(root, R.id.relLayWorkout1, R.id.tvWorkoutBadge));
        assertEquals("10.00 km", text(root, R.id.relLayWorkout1, R.id.tvVsPrevious));
        assertEquals("20.00 km", text(root, R.id.relLayWorkout1, R.id.tvVsFirst));
        assertEquals("30.00", text(root, R.id.relLayWorkout3, R.id.tvValue));
        assertEquals(progress.getString(R.string.Oldest), text(root, R.id.relLayWorkout3, R.id.tvWorkoutBadge));
        assertEquals(View.GONE, root.findViewById(R.id.relLayWorkout4).getVisibility());

        // Average speed: 50 km in one hour.
        ((Spinner) progress.findViewById(R.id.spDataTypeProgress)).setSelection(2);
        // setSelection only queues the spinner's listener; idling runs it, so the rows are redrawn
        // for the new data type.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The value digits match the distance case, so only the units text proves the switch to
        // speed.
        assertEquals("50.00", text(root, R.id.relLayWorkout1, R.id.tvValue));
        assertEquals(progress.getString(R.string.kph), text(root, R.id.relLayWorkout1, R.id.tvValueUnits));
    }

    @Test
    public void exportWritesAGpxFileWithTheRidesPointsAndTimes() throws Exception {
        // Installs MediaProvider under the authority "media" in place of Robolectric's default, so
        // the export's insert into the media store returns a uri.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
        // The content resolver hands this buffer to whoever opens an output stream on that uri,
        // and the GPX text is read back from it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                Uri.parse("content://media/external_primary/file/1"), file);
        // Two route points with the elevations 101.5 and 102.0, paired by index; each pair is
        // expected as the ele of its trkpt.
        db.insertWorkout(12.5, 300, 3600000, 30, 50, 60, 100, 160, "08:05", "09:05", 2026, 12, 3, ROUTE, "[]", "[101.5,102.0]", "[]", 0);
        // Type 1 asks for GPX, as the menu test below also shows; type 2 is KML.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportWorkout.class).putExtra("id", 1).putExtra("type", 1);
        ExportWorkout export = Robolectric.buildActivity(ExportWorkout.class, intent).setup().get();
        // The export finishes its own activity when done, which ends the wait.
        idleUntilFinished(export);

        // The expected file name is built from the ride's date and start time, with seconds at
        // zero.
        String name = "2026-12-03-08-05-00_Pedalwise_Cycling.gpx";
        String gpx = file.toString("UTF-8");
        // The file holds UTC times with a trailing Z, while the expected start is built in the
        // default time zone from the ride's local date and time. The check therefore holds in any
        // zone the tests run in.
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        java.util.Calendar start = java.util.Calendar.getInstance();
        // clear() zeroes milliseconds and every other field left unset. Month index 11 matches the
        // 12 given to insertWorkout because Calendar months count from 0.
        start.clear();
        start.set(2026, 11, 3, 8, 5, 0);
        assertTrue(gpx.contains("<trkpt lat=\"45.25\" lon=\"19.84\">\n<ele>101.5</ele>\n<time>" + utc.format(start.getTime()) + "</time>"));
        start.add(java.util.Calendar.SECOND, 6);
        assertTrue(gpx.contains("<trkpt lat=\"45.26\" lon=\"19.85\">\n<ele>102.0</ele>\n<time>" + utc.format(start.getTime()) + "</time>"));
        // The toast reports the relative folder under Documents plus the same file name.
        assertEquals(export.getString(R.string.exportedTo) + " Documents/Pedalwise Cycling/Export/GPX/" + name, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportOfARideWithoutPointsEndsWithItsFault() throws Exception {
        // A ride with an empty route "[]" and every figure at zero.
        db.insertWorkout(0, 0, 60000, 0, 0, 0, 0, 0, "08:00", "08:01", 2026, 12, 3, "[]", "[]", "[]", "[]", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportWorkout.class).putExtra("id", 1).putExtra("type", 2);
        ExportWorkout export = Robolectric.buildActivity(ExportWorkout.class, intent).setup().get();
        idleUntilFinished(export);
        // The failure reaches the user as a toast made of the exportFailed string, a colon and the
        // exception's message.
        assertEquals(export.getString(R.string.exportFailed) + ": Workout route is empty", ShadowToast.getTextOfLatestToast());
    }


    /** Two placeholder rows, then a ride of 12.5 km in one hour with four samples of each kind. */
    int insertRide() {
        // These two calls fill the placeholder rows, so the ride below is the first one the lists
        // show.
        WorkoutDatabaseTest.insertRide(db, 1, 1);
        WorkoutDatabaseTest.insertRide(db, 1, 1);
        String route = new Gson().toJson(Arrays.asList(new LatLng(45.25, 19.84), new LatLng(45.26, 19.85),
                new LatLng(45.27, 19.86), new LatLng(45.28, 19.87)));
        // Returns the new ride's id. The arrays after the route hold four samples each: the third
        // peaks at 140, and the fourth ends at the full 12.5 km. The 30 is the top speed that the
        // large map reports.
        return db.insertWorkoutWithPostWorkout(12.5, 300, 3600000, 30, 50, 60, 100, 160, "08:00", "09:00", 2026, 12, 3,
                route, "[10.0,20.0,15.0,12.5]", "[100.0,120.0,140.0,130.0]", "[0.0,4.0,8.0,12.5]", 0,
                "[120.0,130.0,140.0,150.0]", 0, 0, 0, 0, 0);
    }

    static Report openReport(Intent intent) {
        // setup runs create, start and resume before the report is returned.
        Report report = Robolectric.buildActivity(Report.class, intent).setup().get();
        // The pages come up through TabMediator shortly after the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return report;
    }

    static Intent reportIntent(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), Report.class).putExtra("id", id);
    }

    /** Lets the loader threads finish and their results reach the screen. */
    static String waitForText(Activity activity, int id, String expected) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView view = activity.findViewById(id);
            if (view != null && expected.equals(view.getText().toString())) {
                break;
            }
            Thread.sleep(20);
        }
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Ready means the chart has data set. On timeout the chart comes back as it is, and the
     * caller's getData() then fails.
     */
    static LineChart waitForChart(Activity activity, int id) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LineChart chart = activity.findViewById(id);
            if (chart != null && chart.getData() != null) {
                return chart;
            }
            Thread.sleep(20);
        }
        return activity.findViewById(id);
    }

    @Test
    public void rideOpenedFromTheDashboardShowsItsFiguresRouteAndCharts() throws Exception {
        int id = insertRide();
        MainActivity main = AppTest.startMain();
        // linLayHis1 is the dashboard's first history row, which holds the ride just inserted.
        main.findViewById(R.id.linLayHis1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Report.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getIntExtra("id", 0));

        Report report = openReport(started);
        // Waiting on the distance covers the loader; the other fields are read right after it
        // without a wait of their own.
        assertEquals("12.50", waitForText(report, R.id.tvDistance, "12.50"));
        assertEquals("01:00:00", ((TextView) report.findViewById(R.id.chronoReport)).getText().toString());
        assertEquals("12.5", ((TextView) report.findViewById(R.id.tvAvgSpeed)).getText().toString());
        // 60 min / 12.5 km = 4.8 min per km, that is 4 min 48 s. The average speed is 12.5 km / 1
        // h = 12.5, and 3600000 ms reads 01:00:00.
        assertEquals("04:48", ((TextView) report.findViewById(R.id.tvPace)).getText().toString());
        assertFalse(RecordingMap.last().shown("polyline").isEmpty());

        // The charts page: speed, heart rate and elevation, one point a sample.
        ((ViewPager2) report.findViewById(R.id.pager2)).setCurrentItem(2, false);
        LineChart speed = waitForChart(report, R.id.lineChart1);
        // Four entries, one for each of the four samples in each array of insertRide.
        assertEquals(4, speed.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(4, ((LineChart) report.findViewById(R.id.lineChart2)).getData().getDataSetByIndex(0).getEntryCount());
        // 140 is the highest value in insertRide's third sample array: 100, 120, 140 and 130.
        assertEquals(140f, ((LineChart) report.findViewById(R.id.lineChart3)).getData().getDataSetByIndex(0).getYMax(), 0f);
    }

    @Test
    public void theMapPageOpensTheLargeMapAndShare() throws Exception {
        int id = insertRide();
        Report report = openReport(reportIntent(id));
        waitForText(report, R.id.tvDistance, "12.50");

        // The zoom button opens the large map for the same ride.
        report.findViewById(R.id.imbZoom).performClick();
        Intent large = shadowOf(report).getNextStartedActivity();
        assertEquals(Report1LargeMap.class.getName(), large.getComponent().getClassName());
        Report1LargeMap map = Robolectric.buildActivity(Report1LargeMap.class, large).setup().get();
        // 30.0 is the top speed given to insertWorkoutWithPostWorkout, not the 20 that tops the
        // speed samples.
        assertEquals("30.0", waitForText(map, R.id.tvMaxSp, "30.0"));
        // Speeds of 10 to 20 km/h against a top of 30 fall in three colour bands.
        assertEquals(3, RecordingMap.last().shown("polyline").size());

        report.findViewById(R.id.imbVideo).performClick();
        Intent video = shadowOf(report).getNextStartedActivity();
        assertEquals(Report1VideoSettings.class.getName(), video.getComponent().getClassName());
        // The video settings screen gets the distance as a double extra.
        assertEquals(12.5, video.getDoubleExtra("distance", 0), 0);
        Report1VideoSettings settings = Robolectric.buildActivity(Report1VideoSettings.class, video).setup().get();
        settings.findViewById(R.id.btnWatchAnimation).performClick();
        // The 3600000 ms duration is passed on formatted as 01:00:00.
        assertEquals("01:00:00", shadowOf(settings).getNextStartedActivity().getStringExtra("duration"));

        shadowOf(report).clickMenuItem(R.id.share_report);
        // Idling lets anything the menu handler posted run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(report).getNextStartedActivity();
        assertEquals(Share.class.getName(), share.getComponent().getClassName());
        assertEquals(12.5, share.getDoubleExtra("distance", 0), 0);
    }

    @Test
    public void aRideJustSavedOpensInItsReport() throws Exception {
        int id = insertRide();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostWorkout.class).putExtra("id", id);
        PostWorkout form = Robolectric.buildActivity(PostWorkout.class, intent).setup().get();
        form.findViewById(R.id.btnSave).performClick();
        // Polls with 10 ms sleeps, up to 250 times, until saving finishes the form.
        for (int i = 0; i < 250 && !form.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(Report.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("id", 0));
        // Type 1: the report of a ride just recorded.
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void menuEntriesOpenTheirScreensAndDeleteRemovesTheRide() throws Exception {
        // Each row gives a menu item, the screen it should start and the expected type extra.
        int id = insertRide();
        Object[][] entries = {{R.id.export_gpx, ExportWorkout.class, 1}, {R.id.export_kml, ExportWorkout.class, 2},
                {R.id.edit_report, EditTraining.class, 0}, {R.id.crop_report, CropWorkout.class, 0}};
        for (Object[] entry : entries) {
            // Each entry gets a fresh report, so each click's started intent is the next one in
            // that report's own queue.
            Report report = openReport(reportIntent(id));
            shadowOf(report).clickMenuItem((Integer) entry[0]);
            Intent next = shadowOf(report).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            assertEquals(id, next.getIntExtra("id", 0));
            // 0 is also getIntExtra's default, so the edit and crop entries pass whether the extra
            // is 0 or missing.
            assertEquals(entry[2], next.getIntExtra("type", 0));
        }

        // History's row opens the report, whose delete takes the ride out of History's list.
        ActivityController<History> history = Robolectric.buildActivity(History.class).setup();
        ListView list = history.get().findViewById(R.id.history_list);
        // Only the inserted ride is listed; its two placeholder rows are skipped.
        assertEquals(1, waitForRows(list, 1));
        // A null view at position 0 is enough to reach the list's click listener.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(history.get()).getNextStartedActivity();
        assertEquals(Report.class.getName(), opened.getComponent().getClassName());
        // Pauses and stops History as if the report covered it, so the restart below reloads it.
        history.pause().stop();
        Report report = openReport(opened);
        shadowOf(report).clickMenuItem(R.id.delete_report);
        // Confirms the delete dialog; the report must then be finishing at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        assertTrue(report.isFinishing());
        // Restart, start and resume give History a fresh load, which must show no rows.
        history.restart().start().resume();
        assertEquals(0, waitForRows(list, 0));
        assertTrue(db.getAllWorkouts().isEmpty());
    }

    /**
     * Returns the row count reached, or -1 when no adapter was ever set, after up to 250 rounds of
     * 20 ms.
     */
    static int waitForRows(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getCount() != rows); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void aRideWithoutPointsOrHeartRateShowsItsFiguresInImperialUnits() throws Exception {
        // The units are read from the shared preferences file "qA1sa2". commit writes
        // synchronously, so the screen sees them on its first load.
        RuntimeEnvironment.getApplication().getSharedPreferences("qA1sa2", 0).edit().putString("units", "Imperial").commit();
        WorkoutDatabaseTest.insertRide(db, 1, 1);
        WorkoutDatabaseTest.insertRide(db, 1, 1);
        // Ride 3 of 12.5 km, after two placeholder rows.
        WorkoutDatabaseTest.insertRide(db, 12.5, 3);
        Report report = openReport(reportIntent(3));
        // 12.5 × 0.621371 = 7.767…, shown as 7.77.
        assertEquals("7.77", waitForText(report, R.id.tvDistance, "7.77"));
        assertEquals(report.getString(R.string.mi), ((TextView) report.findViewById(R.id.tvDistanceUnits)).getText().toString());
        assertTrue(RecordingMap.last().shown("polyline").isEmpty());
        // Share shows the figures as they are given, so they go in miles.
        shadowOf(report).clickMenuItem(R.id.share_report);
        shadowOf(Looper.getMainLooper()).idle();
        // The tight tolerance shows that the share gets the full converted value, not the rounded
        // 7.77.
        assertEquals(12.5 * 0.621371, shadowOf(report).getNextStartedActivity().getDoubleExtra("distance", 0), 1e-9);

        // The tiles page: no heart rate was recorded or entered.
        ((ViewPager2) report.findViewById(R.id.pager2)).setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.LinearLayout list = report.findViewById(R.id.linLayTiles);
        // Only the last tile is checked for the missing value.
        TextView lastValue = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tvTileValue);
        assertEquals("—", lastValue.getText().toString());
    }

    @Test
    public void climbsAndLapsComeFromTheSamples() {
        // The profile rises from 100 to 120 over indices 0 to 4, falls to 110 at 6, then rises to
        // 125 at 8. That gives two climbs of 20 and 15 m, each running from its low point to its
        // top.
        ArrayList<Float> profile = new ArrayList<>(Arrays.asList(100f, 101f, 105f, 112f, 120f, 118f, 110f, 111f, 125f, 124f));
        ArrayList<int[]> climbs = ClimbInfoFragment.findClimbs(profile);
        assertEquals(2, climbs.size());
        assertEquals(Arrays.asList(0, 4), Arrays.asList(climbs.get(0)[0], climbs.get(0)[1]));
        assertEquals(Arrays.asList(6, 8), Arrays.asList(climbs.get(1)[0], climbs.get(1)[1]));
        // Ups and downs of a few metres are no climb.
        assertTrue(ClimbInfoFragment.findClimbs(new ArrayList<>(Arrays.asList(100f, 104f, 98f, 103f, 99f))).isEmpty());

        // Six samples over 50 minutes: 10 minutes between samples, a km at the third and the fifth.
        ArrayList<Double> laps = ReportBarFragment.lapMinutes(new ArrayList<>(Arrays.asList(0.0, 0.5, 1.0, 1.5, 2.0, 2.2)), 3000000, 1.0);
        // Laps close at 20 and 40 minutes, each 20 minutes long. The 0.2 km after the second km
        // never reaches a third, so it adds no lap.
        assertEquals(Arrays.asList(20.0, 20.0), laps);
        // A cropped ride's laps count from its first point, where its saved distances start.
        assertEquals(Arrays.asList(20.0), ReportBarFragment.lapMinutes(new ArrayList<>(Arrays.asList(0.0, 0.5, 1.1)), 1200000, 1.0));
    }
}
