/*
 * Robolectric tests for the map screens: the Share card, the PrivacyZone editor and the HeatMap.
 * The static helpers store rides in WorkoutDatabase and a privacy zone in the shared preferences
 * file, then open an activity. The open helpers poll the main looper until the asynchronously
 * loaded route or map appears. RecordingMap then reports the polylines, markers, circles, camera
 * and settings each screen drew. The zone tests rely on Share and PrivacyZone reading and writing
 * the same zoneRadius, zoneLatitude and zoneLongitude keys.
 */
package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.RecordingMap;
import unnamed.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * Stores one workout whose route is the Gson JSON list of the given points, with the other
     * JSON arrays empty. Only day and the route differ between calls.
     */
    static void insertRoute(WorkoutDatabase db, int day, LatLng... points) {
        db.insertWorkout(10, 300, 3600000, 30, 50, 60, 100, 160, "08:00", "09:00", 2026, 12, day,
                new Gson().toJson(Arrays.asList(points)), "[]", "[]", "[]", 0);
    }

    /**
     * SharedPreferences has no double type, so each coordinate is stored as its raw long bits and
     * read back with Double.longBitsToDouble. commit() writes synchronously, so an activity opened
     * next already sees the zone.
     */
    static void storeZone(double latitude, double longitude, int radius) {
        RuntimeEnvironment.getApplication().getSharedPreferences("qA1sa2", 0).edit()
                .putInt("zoneRadius", radius)
                .putLong("zoneLatitude", Double.doubleToLongBits(latitude))
                .putLong("zoneLongitude", Double.doubleToLongBits(longitude))
                .commit();
    }

    /** Opens Share for a stored ride with the extras the ride report gives it and waits for its route. */
    static ActivityController<Share> openShare(LatLng... route) throws InterruptedException {
        WorkoutDatabase db = new WorkoutDatabase(RuntimeEnvironment.getApplication());
        insertRoute(db, 5, route);
        // duration is 3723000 ms, which is 1 h 2 min 3 s; the assert below expects it shown as
        // "1:02:03". The same assert block expects mapType "2" to give the satellite map type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Share.class)
                .putExtra("id", db.getMaxWorkoutId()).putExtra("units", "Metric").putExtra("distance", 12.5)
                .putExtra("duration", 3723000.0).putExtra("pace", "4:58").putExtra("date", "17 Dec 2026").putExtra("mapType", "2");
        ActivityController<Share> controller = Robolectric.buildActivity(Share.class, intent).setup();
        // Waits up to 200 rounds of 10 ms for routePoints, idling the main looper each round so
        // posted results run. If the route never arrives the loop just ends and the asserts fail.
        for (int i = 0; i < 200 && controller.get().routePoints == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advancing the looper clock by two seconds lets delayed posts run before the map is
        // inspected, such as drawing after the map loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller;
    }

    @Test
    public void shareDrawsTheRouteOutsideThePrivacyZoneAndSendsTheCard() throws Exception {
        // 0.001° of latitude is about 111 m, so (45.001, 19) and (45.0001, 19.0001) fall inside
        // this 200 m zone. start is about 1.3 km away from the centre, so it stays outside.
        storeZone(45, 19, 200);
        LatLng start = new LatLng(45.01, 19.01), finish = new LatLng(45.02, 19.02);
        Share share = openShare(new LatLng(45, 19), new LatLng(45.001, 19), start, finish, new LatLng(45.0001, 19.0001)).get();

        RecordingMap map = RecordingMap.of(share.mapView);
        // Only the points outside the zone remain in the polyline, and the markers sit on its
        // first and last point.
        assertEquals(Arrays.asList(start, finish), map.shown("polyline").get(0).get("points"));
        assertEquals(start, map.shown("marker").get(0).get("position"));
        assertEquals(finish, map.shown("marker").get(1).get("position"));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.settings.get("MapType"));
        // A distance of 12.5 is shown with two decimals.
        assertEquals("12.50", ((TextView) share.findViewById(R.id.tvValue1)).getText().toString());
        assertEquals("1:02:03", ((TextView) share.findViewById(R.id.tvValue2)).getText().toString());

        share.findViewById(R.id.ivShare).performClick();
        Intent chooser = null;
        // Sharing builds the image before starting the chooser, so the test polls for the started
        // activity the same way openShare polls for the route.
        for (int i = 0; i < 200 && (chooser = shadowOf(share).getNextStartedActivity()) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.renreto.fitness.cycling.bike.fileprovider", image.getAuthority());
        // The card is written as a non-empty JPEG under the cache directory and served through the
        // app's FileProvider. shareInProgress is cleared once the chooser has started.
        assertTrue(new File(share.getCacheDir(), "images/image.jpg").length() > 0);
        assertFalse(share.shareInProgress);
    }

    @Test
    public void shareCardsFiguresAreChosenAndStartAndFinishWithoutAZoneSendToPrivacyZone() throws Exception {
        // No zone is stored in this test, which the start-and-finish check below depends on.
        Share share = openShare(new LatLng(45, 19), new LatLng(45.01, 19.01)).get();
        share.findViewById(R.id.relLayWorkoutData).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        ((Spinner) choice.findViewById(R.id.spStatistic2)).setSelection(0);
        choice.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(View.VISIBLE, choice.findViewById(R.id.tvStatisticsError).getVisibility());
        ((Spinner) choice.findViewById(R.id.spStatistic2)).setSelection(4);
        choice.findViewById(R.id.dialogPositiveButton).performClick();
        assertFalse(choice.isShowing());
        assertEquals(share.getString(R.string.avgSpeed), ((TextView) share.findViewById(R.id.tvValue2Name)).getText().toString());
        assertEquals(4, share.getSharedPreferences("qA1sa2", 0).getInt("share_statistics_slot_1", 0));

        // Start and finish are shown at first; turned on again with no zone set, they warn.
        share.findViewById(R.id.relLayShowStartAndFinish).performClick();
        // The first click turns start and finish off and the second turns them on again. With no
        // zone, that raises the warning in loadingDialog.
        share.findViewById(R.id.relLayShowStartAndFinish).performClick();
        // Confirming the warning opens PrivacyZone and leaves the switch off.
        share.loadingDialog.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(PrivacyZone.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertFalse(share.showStartFinishSwitch.isChecked());
    }

    @Test
    public void shareDrawsNoLineForARouteWhollyInsideTheZoneOrARideWithoutPoints() throws Exception {
        // (45.002, 19.002) is about 222 m north and 157 m east of the centre, roughly 272 m in
        // all. That is inside 400 m, so the whole route is hidden and neither a line nor a marker
        // is drawn.
        storeZone(45, 19, 400);
        Share share = openShare(new LatLng(45, 19), new LatLng(45.002, 19.002)).get();
        assertEquals(0, RecordingMap.of(share.mapView).shown("polyline").size());
        assertEquals(0, RecordingMap.of(share.mapView).shown("marker").size());

        // A ride stored with an empty point list also yields no polyline.
        share = openShare().get();
        assertEquals(0, RecordingMap.of(share.mapView).shown("polyline").size());
    }

    @Test
    public void aPhotoSavedThroughImportImageBecomesTheCardsBackground() throws Exception {
        ActivityController<Share> controller = openShare(new LatLng(46, 20), new LatLng(46.01, 20.01));
        Share share = controller.get();
        share.findViewById(R.id.linLayImageBackground).performClick();
        share.findViewById(R.id.relLayChoosePhoto).performClick();
        Intent pick = shadowOf(share).getNextStartedActivity();
        assertEquals(ImportImage.class.getName(), pick.getComponent().getClassName());
        // Choosing a photo starts ImportImage with type 4.
        assertEquals(4, pick.getIntExtra("type", 0));

        // Share takes the static pendingPath when it resumes, so the test writes an 8×8 PNG and
        // sets the path before pause().resume().
        File photo = new File(share.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Share.pendingPath = photo.getPath();
        controller.pause().resume();
        // The bitmap is decoded asynchronously, so the test polls until backgroundBitmap is set.
        // The image must then be visible and not flagged as hidden for capture.
        for (int i = 0; i < 200 && share.backgroundBitmap == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, share.backgroundImageView.getVisibility());
        assertFalse(share.hideBackgroundWhileCapturing);
    }

    /**
     * Waits up to about two seconds for the map callback to set googleMap before returning the
     * activity.
     */
    static PrivacyZone openPrivacyZone(Intent intent) throws InterruptedException {
        PrivacyZone zone = Robolectric.buildActivity(PrivacyZone.class, intent).setup().get();
        for (int i = 0; i < 200 && zone.googleMap == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return zone;
    }

    @Test
    public void privacyZoneFromTheSettingsStoresItsCentreAndRadiusAndDrawsItsCircle() throws Exception {
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        settings.findViewById(R.id.layPrivacyZone).performClick();
        PrivacyZone zone = openPrivacyZone(shadowOf(settings).getNextStartedActivity());

        RecordingMap map = RecordingMap.of(zone.mapView);
        // A map click sets the zone centre, and the second radio button selects 400 m. The circle,
        // the marker and a zoom of 14 follow.
        map.click(new LatLng(45, 19));
        zone.findViewById(R.id.radioButton2).performClick();
        assertEquals(1, map.shown("circle").size());
        assertEquals(new LatLng(45, 19), map.shown("circle").get(0).get("center"));
        assertEquals(400.0, map.shown("circle").get(0).get("radius"));
        assertEquals(new LatLng(45, 19), map.shown("marker").get(0).get("position"));
        assertEquals(14f, map.camera.zoom, 0);

        // Saving writes the radius as an int and the centre as long bits, then finishes the
        // activity.
        zone.findViewById(R.id.btnSave).performClick();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("qA1sa2", 0);
        assertEquals(400, prefs.getInt("zoneRadius", 0));
        assertEquals(45, Double.longBitsToDouble(prefs.getLong("zoneLatitude", 0)), 0);
        assertEquals(19, Double.longBitsToDouble(prefs.getLong("zoneLongitude", 0)), 0);
        assertTrue(zone.isFinishing());
    }

    @Test
    public void aStoredZoneOutsideTheFirstTwoRadiiComesBackAsTheLargestAndCanBeDeleted() throws Exception {
        // 500 matches neither of the first two radii. The test expects the third button to be
        // checked and a 600 m circle centred in the camera.
        storeZone(45, 19, 500);
        PrivacyZone zone = openPrivacyZone(new Intent(RuntimeEnvironment.getApplication(), PrivacyZone.class));
        RecordingMap map = RecordingMap.of(zone.mapView);
        assertTrue(((RadioButton) zone.findViewById(R.id.radioButton3)).isChecked());
        assertEquals(600.0, map.shown("circle").get(0).get("radius"));
        assertEquals(new LatLng(45, 19), map.camera.target);

        // Delete removes the stored radius key.
        zone.findViewById(R.id.btnDelete).performClick();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("qA1sa2", 0).contains("zoneRadius"));
    }

    @Test
    public void aStoredZoneWestAndSouthIsShownAgain() throws Exception {
        // Negative latitude and longitude survive the long-bits round trip unchanged.
        storeZone(-33.87, -74.006, 200);
        PrivacyZone zone = openPrivacyZone(new Intent(RuntimeEnvironment.getApplication(), PrivacyZone.class));
        assertEquals(new LatLng(-33.87, -74.006), RecordingMap.of(zone.mapView).shown("circle").get(0).get("center"));
    }

    @Test
    public void heatMapFromTheDashboardDrawsEveryStoredRoute() {
        WorkoutDatabase db = new WorkoutDatabase(RuntimeEnvironment.getApplication());
        insertRoute(db, 1, new LatLng(45, 19), new LatLng(45.01, 19.01));
        insertRoute(db, 2, new LatLng(46, 20), new LatLng(46.01, 20.01), new LatLng(46.02, 20.02));
        // A ride with no points has no route to draw.
        WorkoutDatabaseTest.insertRide(db, 10, 3);

        MainActivity main = AppTest.startMain();
        main.findViewById(R.id.tvShowMoreHeatMap).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HeatMap.class.getName(), next.getComponent().getClassName());
        // The dashboard link opens HeatMap, and setup() runs it until its map is drawn.
        Robolectric.buildActivity(HeatMap.class, next).setup();

        List<RecordingMap.Element> routes = RecordingMap.last().shown("polyline");
        // One polyline is drawn per ride with points, in the order the rides were inserted, so the
        // point-less ride adds nothing. The camera bounds span the south-west corner (45, 19) to
        // the north-east corner (46.02, 20.02) of both routes.
        assertEquals(2, routes.size());
        assertEquals(Arrays.asList(new LatLng(45, 19), new LatLng(45.01, 19.01)), routes.get(0).get("points"));
        assertEquals(new LatLngBounds(new LatLng(45, 19), new LatLng(46.02, 20.02)), RecordingMap.last().cameraBounds);
    }
}
