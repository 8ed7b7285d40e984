package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private final WorkoutDatabase db = new WorkoutDatabase(RuntimeEnvironment.getApplication());

    /** Two points of a ride, as Gson writes LatLng. */
    static final String ROUTE = "[{\"latitude\":45.25,\"longitude\":19.84},{\"latitude\":45.26,\"longitude\":19.85}]";

    /**
     * The media store as the device has it, taking any type of file into Documents; Robolectric's
     * own takes only media types.
     */
    public static class MediaProvider extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 1; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
    }

    static void idleUntilFinished(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(View root, int rowId, int id) {
        return ((TextView) root.findViewById(rowId).findViewById(id)).getText().toString();
    }

    @Test
    public void workoutProgressShowsTheStoredRidesNewestFirst() {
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
        assertEquals("50.00", text(root, R.id.relLayWorkout1, R.id.tvValue));
        assertEquals(progress.getString(R.string.Latest), text(root, R.id.relLayWorkout1, R.id.tvWorkoutBadge));
        assertEquals("10.00 km", text(root, R.id.relLayWorkout1, R.id.tvVsPrevious));
        assertEquals("20.00 km", text(root, R.id.relLayWorkout1, R.id.tvVsFirst));
        assertEquals("30.00", text(root, R.id.relLayWorkout3, R.id.tvValue));
        assertEquals(progress.getString(R.string.Oldest), text(root, R.id.relLayWorkout3, R.id.tvWorkoutBadge));
        assertEquals(View.GONE, root.findViewById(R.id.relLayWorkout4).getVisibility());

        // Average speed: 50 km in one hour.
        ((Spinner) progress.findViewById(R.id.spDataTypeProgress)).setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("50.00", text(root, R.id.relLayWorkout1, R.id.tvValue));
        assertEquals(progress.getString(R.string.kph), text(root, R.id.relLayWorkout1, R.id.tvValueUnits));
    }

    @Test
    public void exportWritesAGpxFileWithTheRidesPointsAndTimes() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                Uri.parse("content://media/external_primary/file/1"), file);
        db.insertWorkout(12.5, 300, 3600000, 30, 50, 60, 100, 160, "08:05", "09:05", 2026, 12, 3, ROUTE, "[]", "[101.5,102.0]", "[]", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportWorkout.class).putExtra("id", 1).putExtra("type", 1);
        ExportWorkout export = Robolectric.buildActivity(ExportWorkout.class, intent).setup().get();
        idleUntilFinished(export);

        String name = "2026-12-03-08-05-00_Pedalwise_Cycling.gpx";
        String gpx = file.toString("UTF-8");
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.clear();
        start.set(2026, 11, 3, 8, 5, 0);
        assertTrue(gpx.contains("<trkpt lat=\"45.25\" lon=\"19.84\">\n<ele>101.5</ele>\n<time>" + utc.format(start.getTime()) + "</time>"));
        start.add(java.util.Calendar.SECOND, 6);
        assertTrue(gpx.contains("<trkpt lat=\"45.26\" lon=\"19.85\">\n<ele>102.0</ele>\n<time>" + utc.format(start.getTime()) + "</time>"));
        assertEquals(export.getString(R.string.exportedTo) + " Documents/Pedalwise Cycling/Export/GPX/" + name, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportOfARideWithoutPointsEndsWithItsFault() throws Exception {
        db.insertWorkout(0, 0, 60000, 0, 0, 0, 0, 0, "08:00", "08:01", 2026, 12, 3, "[]", "[]", "[]", "[]", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportWorkout.class).putExtra("id", 1).putExtra("type", 2);
        ExportWorkout export = Robolectric.buildActivity(ExportWorkout.class, intent).setup().get();
        idleUntilFinished(export);
        assertEquals(export.getString(R.string.exportFailed) + ": Workout route is empty", ShadowToast.getTextOfLatestToast());
    }
}
