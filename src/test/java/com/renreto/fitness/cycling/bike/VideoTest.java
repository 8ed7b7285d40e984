/*
 * Robolectric tests, with native graphics, of the ride animation screens, the photo import and
 * viewer screens, and the screen-recording service. Rides are stored by insertRoute, a straight
 * route of n points kept as Gson JSON, and reach each screen through the extras videoIntent
 * builds; maps are read back through RecordingMap, whose shown elements and camera moves show what
 * was drawn. Loading that runs off the UI thread is waited out with idleUntil, which alternates
 * short sleeps with main-looper time. The recording tests hand the service a consent result from
 * consent(), drain its recorderThread looper and the main looper by hand, then check the
 * broadcasts and static fields it leaves.
 */
package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.RecordingMap;
import unnamed.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest {
    /**
     * JUnit makes a new instance for each test, so this initializer opens the database once per
     * test.
     */
    private final WorkoutDatabase db = new WorkoutDatabase(RuntimeEnvironment.getApplication());

    /** A stored ride of n points going north-east, 0.1 km apart, climbing to its middle. */
    static int insertRoute(WorkoutDatabase db, int n) {
        // Each step adds 0.0007 degrees to both latitude and longitude, and distances are
        // cumulative kilometres: 0, 0.1, 0.2 and so on.
        ArrayList<LatLng> points = new ArrayList<>();
        ArrayList<Float> elevations = new ArrayList<>();
        ArrayList<Float> distances = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            points.add(new LatLng(45 + i * 0.0007, 19 + i * 0.0007));
            // Elevation is 100 plus the index's distance to the nearer end: for n = 41 it climbs 1
            // m per point, reaching 120 at both index 20 and index 21, and ends at 101.
            elevations.add((float) (100 + Math.min(i, n - i)));
            distances.add(i * 0.1f);
        }
        // The fastest stretch: the step into point 7 is twice as long.
        for (int i = 7; i < n; i++) {
            // Shifting every later distance by 0.1 makes only the step into point 7 0.2 km long
            // and puts the last of 41 points at 4.1 km, matching the n * 0.1 total stored below.
            distances.set(i, distances.get(i) + 0.1f);
        }
        Gson gson = new Gson();
        // Duration is 3,600,000 ms, one hour; the JSON arguments hold the points, an empty list,
        // the elevations and the distances, in that order, and the new ride's id is returned.
        return db.insertWorkoutWithPostWorkout(n * 0.1, 300, 3600000, 30, 50, 60, 100, 160, "08:00", "09:00", 2026, 12, 17,
                gson.toJson(points), "[]", gson.toJson(elevations), gson.toJson(distances), 0, "[]", 0, 0, 0, 0, 0);
    }

    /** The extras Report1VideoSettings hands on. */
    static Intent videoIntent(Class<?> screen, int id, boolean recording) {
        // id picks the stored ride to load and isRecordingVideo decides whether Report1Video goes
        // on to offer recording; the other extras are display values, such as the times and date
        // that CreateExportedVideo joins into its date line.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("startTime", "08:00").putExtra("stopTime", "09:00").putExtra("date", "17.12.2026")
                .putExtra("maxSpeed", 40.0).putExtra("units", "Metric").putExtra("id", id)
                .putExtra("distance", 4.1).putExtra("avgSpeed", 20.0).putExtra("duration", "01:00:00")
                .putExtra("privacyZone", false).putExtra("mapTypeForAnimation", 2).putExtra("animSpeed", 6)
                .putExtra("animResolution", 1).putExtra("isRecordingVideo", recording);
    }

    /** Runs the main looper until the condition holds, letting the loader threads work. */
    static void idleUntil(java.util.function.BooleanSupplier condition, int seconds) throws InterruptedException {
        // At most seconds * 10 rounds, each a 2 ms real sleep and then 100 ms of main-looper
        // clock, so the budget is looper time: 20 gives 200 rounds, 20 s of scheduled work. The
        // last assert fails the test if the condition never held.
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Sums the points of every polyline the map shows, so a route drawn as outline plus line
     * counts twice.
     */
    static int drawnPoints(RecordingMap map) {
        int count = 0;
        for (RecordingMap.Element line : map.shown("polyline")) {
            count += ((List<?>) line.get("points")).size();
        }
        return count;
    }

    @Test
    public void videoDrawsTheStoredRouteStepByStepAndEndsOnItsSummary() throws Exception {
        int id = insertRoute(db, 41);
        Report1Video video = Robolectric.buildActivity(Report1Video.class, videoIntent(Report1Video.class, id, false)).setup().get();
        RecordingMap map = RecordingMap.of(video.mapView);
        // The satellite preview flies over the route, then the title card shows the ride.
        idleUntil(() -> video.previewDone, 20);
        // The ride has no stored title, so the title card shows NoTitle; 4.1 km matches both the
        // distance extra and the stored total.
        assertEquals(video.getString(R.string.NoTitle), video.videoTitleText.getText().toString());
        assertEquals("4.1 km", video.distanceText.getText().toString());
        idleUntil(() -> drawnPoints(map) > 0, 10);
        // Fewer than 41 points at the first non-empty check shows the line grows in steps rather
        // than appearing whole.
        int early = drawnPoints(map);
        idleUntil(() -> video.finished, 20);
        assertTrue(early < 41);
        // Outline and line each hold the whole route at the end.
        assertEquals(2 * 41, drawnPoints(map));
        // The peak elevation is reached at indices 20 and 21, and the first is kept; the fastest
        // step is the doubled one into index 7.
        assertEquals(20, video.maxElevationIndex);
        assertEquals(7, video.maxSpeedIndex);
        // 120.0 m is that peak elevation.
        assertEquals("120.0 m", video.videoFourText.getText().toString());
        idleUntil(() -> video.backButton.getVisibility() == View.VISIBLE && video.videoFourLayout.getVisibility() == View.VISIBLE, 5);
    }

    /** A plain PNG, so it carries no EXIF data. */
    static File writePng(String name, int width, int height) throws Exception {
        // Kept in the app's cache directory under the given name, replacing any earlier file; the
        // pixels are all left at the bitmap's initial zero colour.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void importImagePicksTurnsAndSavesThePhoto() throws Exception {
        // ImportImage asks for a photo as soon as it is set up, so the pick request is already
        // recorded on the shadow.
        ImportImage importImage = Robolectric.buildActivity(ImportImage.class).setup().get();
        ShadowActivity shadow = shadowOf(importImage);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.getAction());
        // receiveResult hands the file URI to the screen's result handling as the system picker
        // would.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePng("photo.png", 40, 20))));
        assertNotNull(((ImageView) importImage.findViewById(R.id.ivImage)).getDrawable());

        // One right turn swaps the sides, so the 40 by 20 photo is saved as 20 by 40.
        importImage.findViewById(R.id.ibRotateRight).performClick();
        importImage.findViewById(R.id.btnImportImage).performClick();
        assertTrue(importImage.isFinishing());
        File saved = new File(importImage.imagePath);
        assertEquals(importImage.outputDir, saved.getParentFile());
        // Decoding only the bounds reads the saved size without loading the pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        assertEquals(20, bounds.outWidth);
        assertEquals(40, bounds.outHeight);
    }

    @Test
    public void importImageClosesWhenNothingIsPickedAndWarnsWhenThePhotoCannotBeRead() throws Exception {
        ImportImage importImage = Robolectric.buildActivity(ImportImage.class).setup().get();
        ShadowActivity shadow = shadowOf(importImage);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg");
        // The URI points at a file that was never written, so loading fails, the error toast shows
        // and importing afterwards stores no path.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        assertEquals(importImage.getString(R.string.errorLoadingImageText), ShadowToast.getTextOfLatestToast());
        importImage.findViewById(R.id.btnImportImage).performClick();
        assertNull(importImage.imagePath);

        // Cancelling the picker closes the screen.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(importImage.isFinishing());
    }

    @Test
    public void openImageShowsThePhotoAndClosesWithoutOne() throws Exception {
        // The photo arrives as a URI string extra; a screen started without it finishes at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenImage.class)
                .putExtra("workoutImageStr", Uri.fromFile(writePng("ride.png", 30, 30)).toString());
        OpenImage open = Robolectric.buildActivity(OpenImage.class, intent).setup().get();
        assertNotNull(((ImageView) open.findViewById(R.id.imageFullScreen)).getDrawable());

        assertTrue(Robolectric.buildActivity(OpenImage.class).setup().get().isFinishing());
    }

    @Test
    public void recordingAsksForScreenCaptureAndARefusalShowsTheError() throws Exception {
        int id = insertRoute(db, 41);
        Report1Video video = Robolectric.buildActivity(Report1Video.class,
                videoIntent(Report1Video.class, id, true).putExtra("mapTypeForAnimation", 1)).setup().get();
        // With recording requested the screen hides its back button and shows a dialog before any
        // capture is asked for.
        idleUntil(() -> video.nextScreenDialog != null && video.nextScreenDialog.isShowing(), 10);
        assertEquals(View.INVISIBLE, video.backButton.getVisibility());
        video.nextScreenDialog.findViewById(R.id.btnSave).performClick();
        // Save in that dialog launches the system consent request for a result.
        ShadowActivity.IntentForResult consent = shadowOf(video).getNextStartedActivityForResult();
        assertNotNull(consent);

        // A refused consent shows the error dialog, restores the back button and clears
        // isRecordingVideo; dismissing the dialog sets the field back to null once the looper
        // runs.
        shadowOf(video).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(video.errorDialog.isShowing());
        assertEquals(View.VISIBLE, video.backButton.getVisibility());
        assertFalse(video.isRecordingVideo);
        video.errorDialog.findViewById(R.id.dialogPositiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(video.errorDialog);
    }

    @Test
    public void aRideWithoutPointsShowsItsTitleAndDrawsNothing() throws Exception {
        // A 0 km ride whose four arrays are all empty JSON lists.
        int id = db.insertWorkoutWithPostWorkout(0, 0, 60000, 0, 0, 0, 0, 0, "08:00", "08:01", 2026, 12, 17,
                "[]", "[]", "[]", "[]", 0, "[]", 0, 0, 0, 0, 0);
        Report1Video video = Robolectric.buildActivity(Report1Video.class, videoIntent(Report1Video.class, id, false)).setup().get();
        idleUntil(() -> video.previewDone, 10);
        // Ten more seconds of looper time after the preview still draw nothing and never set
        // finished, so an empty route does not reach the end state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, drawnPoints(RecordingMap.of(video.mapView)));
        assertEquals(video.getString(R.string.NoTitle), video.videoTitleText.getText().toString());
        assertFalse(video.finished);
    }

    @Test
    public void photosAreScaledToTheScreenAndReadWithoutExifData() throws Exception {
        // Started without extras only so loadScaledBitmap can be called; maxBitmapSize is set by
        // hand before the call.
        Report1Video video = Robolectric.buildActivity(Report1Video.class).setup().get();
        video.maxBitmapSize = 1080;
        // 2000 by 1000 is scaled so the longer side fits 1080: a factor of 0.54 gives 1080 by 540,
        // aspect kept.
        Bitmap photo = video.loadScaledBitmap(writePng("wide.png", 2000, 1000).getPath());
        assertEquals(1080, photo.getWidth());
        assertEquals(540, photo.getHeight());
        // A missing file yields null rather than an exception.
        assertNull(video.loadScaledBitmap(new File("/nonexistent.jpg").getPath()));
        // Without an id the screen closes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFinishing());
    }

    @Test
    public void exportPicksAMomentOnTheRouteWithItsPhotoAndCreatesTheVideo() throws Exception {
        int id = insertRoute(db, 41);
        ActivityController<Report1VideoExport> controller = Robolectric.buildActivity(Report1VideoExport.class,
                videoIntent(Report1VideoExport.class, id, false)).setup();
        Report1VideoExport export = controller.get();
        // A non-null googleMap is taken as the sign that the route has loaded.
        idleUntil(() -> export.googleMap != null, 10);
        // One saved frame per route point; frame 7 holds 0.8, the cumulative distance after the
        // doubled step (0.7 + 0.1).
        assertEquals(41, export.savedFrames.size());
        assertEquals(0.8f, (Float) export.savedFrames.get(7), 1e-6);
        // The first polyline carries all 41 points at once.
        assertEquals(41, ((List<?>) RecordingMap.of(export.mapView).shown("polyline").get(0).get("points")).size());
        // No moments saved yet, out of three.
        assertEquals("0 / 3", export.counterText.getText().toString());

        // Adding a moment opens the animator panel, whose seek bar spans point indices 0 to 40.
        export.findViewById(R.id.btnAddMoment).performClick();
        SeekBar seekBar = export.videoAnimator.findViewById(R.id.seekBarMoment);
        assertEquals(40, seekBar.getMax());
        // Moving the bar sets the slot index and moves the marker onto route point 10.
        seekBar.setProgress(10);
        assertEquals(10, export.slotIndex);
        assertEquals(export.routePoints.get(10), export.lastMarker.getPosition());

        // Tapping the first thumbnail starts ImportImage; the test builds that screen itself from
        // the captured intent and feeds it a picked PNG.
        export.thumbnail1.performClick();
        Intent pick = shadowOf(export).getNextStartedActivity();
        assertEquals(ImportImage.class.getName(), pick.getComponent().getClassName());
        ImportImage importImage = Robolectric.buildActivity(ImportImage.class, pick).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(importImage).getNextStartedActivityForResult();
        shadowOf(importImage).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePng("moment.png", 300, 200))));
        importImage.findViewById(R.id.btnImportImage).performClick();
        // ImportImage publishes its saved path through the static latestPhotoPath.
        assertEquals(importImage.imagePath, Report1VideoExport.latestPhotoPath);

        // The export screen has slot 1's path and thumbnail, and a visible second thumbnail, once
        // it is paused and resumed, as on returning from the picker.
        controller.pause().resume();
        assertEquals(importImage.imagePath, export.slot1Path);
        assertNotNull(export.thumbnail1.getDrawable());
        assertEquals(View.VISIBLE, export.thumbnail2.getVisibility());
        // Saving the moment ties slot 1 to frame 10.
        export.videoAnimator.findViewById(R.id.btnSaveMoment).performClick();
        assertTrue(export.slot1Saved);
        assertEquals(10, export.slot1FrameIndex);

        // Create hands the same ride id and duration on to Report1Video and closes the export
        // screen.
        export.findViewById(R.id.tvCreate).performClick();
        Intent next = shadowOf(export).getNextStartedActivity();
        assertEquals(Report1Video.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("id", -1));
        assertEquals("01:00:00", next.getStringExtra("duration"));
        assertTrue(export.isFinishing());
    }

    @Test
    public void recordingServiceRecordsTheScreenIntoAVideo() throws Exception {
        // The start action carries the consent result code and data the way the activity passes
        // them on, with resolution 2.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RecordAnimationService.class)
                .setAction("com.renreto.fitness.cycling.bike.action.START_ANIMATION_RECORDING")
                .putExtra("mResultCode", Activity.RESULT_OK).putExtra("mResultData", consent()).putExtra("resolution", 2);
        // startCommand(0, 1) uses start id 1; the stop command below uses id 2.
        RecordAnimationService service = Robolectric.buildService(RecordAnimationService.class, start).create().startCommand(0, 1).get();
        // The service runs in the foreground with a notification reading the recording_animation
        // text.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(service.getString(R.string.recording_animation), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Recorder setup runs on recorderThread, so its looper is drained before the state is
        // checked.
        shadowOf(service.recorderThread.getLooper()).idle();
        assertTrue(service.recording);
        assertTrue(RecordAnimationService.isRecording);
        assertTrue(Report1Video.sharedText.startsWith("RenretoCycling_"));
        Uri video = RecordAnimationService.recordedVideoUri;
        // Dropping the last path segment of the recorded URI must leave the MediaStore video
        // collection of the primary external volume, so the video is an entry in that collection.
        assertEquals(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), Uri.parse(video.toString().substring(0, video.toString().lastIndexOf('/'))));

        // Stop goes straight to onStartCommand on the same instance.
        service.onStartCommand(new Intent(service, RecordAnimationService.class)
                .setAction("com.renreto.fitness.cycling.bike.action.STOP_ANIMATION_RECORDING"), 0, 2);
        // Stopping also runs on recorderThread; draining the main looper then delivers the
        // finishing broadcast.
        shadowOf(service.recorderThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RecordAnimationService.isRecording);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast carries the finished action with the recorded URI as its data, and
        // the service stops itself.
        Intent finished = sent.get(sent.size() - 1);
        assertEquals("com.renreto.fitness.cycling.bike.action.ANIMATION_RECORDING_FINISHED", finished.getAction());
        assertEquals(video, finished.getData());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void recordingServiceReportsAnErrorWithoutConsent() {
        // RESULT_CANCELED with no data: the recorder thread flags recordingError, leaves
        // recordedVideoUri null and broadcasts the error action.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RecordAnimationService.class)
                .setAction("com.renreto.fitness.cycling.bike.action.START_ANIMATION_RECORDING").putExtra("mResultCode", Activity.RESULT_CANCELED);
        RecordAnimationService service = Robolectric.buildService(RecordAnimationService.class, start).create().startCommand(0, 1).get();
        shadowOf(service.recorderThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordAnimationService.recordingError);
        assertNull(RecordAnimationService.recordedVideoUri);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.renreto.fitness.cycling.bike.action.ANIMATION_RECORDING_ERROR", sent.get(sent.size() - 1).getAction());
    }

    /** What the system's consent screen hands back: a projection the system holds, here one that does nothing. */
    static Intent consent() {
        // A dynamic proxy answers every call on the projection interface with true for boolean
        // methods, 0 for int methods and null otherwise.
        android.media.projection.IMediaProjection projection = (android.media.projection.IMediaProjection) java.lang.reflect.Proxy.newProxyInstance(
                VideoTest.class.getClassLoader(), new Class<?>[] {android.media.projection.IMediaProjection.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE
                        : method.getReturnType() == int.class ? 0 : null);
        android.os.Binder binder = new android.os.Binder();
        // The proxy is attached to a local Binder under the interface's descriptor, so asInterface
        // on this binder returns the proxy itself without any cross-process call.
        binder.attachInterface(projection, "android.media.projection.IMediaProjection");
        android.os.Bundle extras = new android.os.Bundle();
        // The binder travels as a bundle extra under this key, the form the consent result's data
        // takes.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    @Test
    public void exportedVideoPlaysTheStoredRouteSegmentBySegmentAndCloses() throws Exception {
        int id = insertRoute(db, 41);
        // Climbs, each steeper, at points 1, 3 and 5, closer together than the three-point step, then at 20.
        ArrayList<Float> elevations = new ArrayList<>();
        // Elevation is 100 before index 1, 103 from 1, 108 from 3, 115 from 5 and 124 from 20:
        // rises of 3, 5, 7 and 9 m.
        for (int i = 0; i < 41; i++) elevations.add(i < 1 ? 100f : i < 3 ? 103f : i < 5 ? 108f : i < 20 ? 115f : 124f);
        // Rewrites only the elevation JSON of the stored ride, so the points and distances from
        // insertRoute stay.
        db.getWritableDatabase().execSQL("UPDATE main_table SET ELEVATION_ARRAY = ? WHERE ID = ?", new Object[] {new Gson().toJson(elevations), id});
        Intent intent = videoIntent(CreateExportedVideo.class, id, false);
        CreateExportedVideo video = Robolectric.buildActivity(CreateExportedVideo.class, intent).setup().get();
        // A non-empty title marks the ride as loaded.
        idleUntil(() -> ((TextView) video.findViewById(R.id.tvVideoTitle)).length() > 0, 10);
        assertEquals("08:00h - 09:00h   17.12.2026", ((TextView) video.findViewById(R.id.tvVideoDate)).getText().toString());
        RecordingMap map = RecordingMap.of(video.findViewById(R.id.mapRep));
        // The screen closes by itself when its video ends; up to 30 s of looper time is allowed.
        idleUntil(video::isFinishing, 30);
        // The pieces run from the route's first point to its last.
        List<RecordingMap.Element> pieces = map.shown("polyline");
        assertEquals(new LatLng(45, 19), ((List<?>) pieces.get(0).get("points")).get(0));
        assertEquals(export41Last(), ((List<?>) pieces.get(pieces.size() - 1).get("points")).get(1));
        assertEquals("4.1 km", ((TextView) video.findViewById(R.id.tvVideo2)).getText().toString());
        // The camera took the start, flew to each of the four climbs, then fitted the whole route.
        assertEquals(6, map.cameraMoves);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(video.getString(R.string.videoSaved)));
    }

    /**
     * The last point of a 41-point route, computed the way insertRoute places it.
     */
    private static LatLng export41Last() {
        return new LatLng(45 + 40 * 0.0007, 19 + 40 * 0.0007);
    }

    @Test
    public void exportedVideoRefusesARouteOfTooFewPoints() throws Exception {
        // Four points are too few: a dialog shows instead of any polyline, and the screen stays
        // open.
        int id = insertRoute(db, 4);
        CreateExportedVideo video = Robolectric.buildActivity(CreateExportedVideo.class, videoIntent(CreateExportedVideo.class, id, false)).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10);
        assertEquals(0, RecordingMap.of(video.findViewById(R.id.mapRep)).shown("polyline").size());
        assertFalse(video.isFinishing());
    }

    @Test
    public void grantedRecordingRecordsTheAnimationAndShowsTheSavedVideo() throws Exception {
        int id = insertRoute(db, 41);
        Report1Video video = Robolectric.buildActivity(Report1Video.class,
                videoIntent(Report1Video.class, id, true).putExtra("mapTypeForAnimation", 1)).setup().get();
        idleUntil(() -> video.nextScreenDialog != null && video.nextScreenDialog.isShowing(), 10);
        video.nextScreenDialog.findViewById(R.id.btnSave).performClick();
        ShadowActivity.IntentForResult consent = shadowOf(video).getNextStartedActivityForResult();
        // With the consent() result granted, the screen starts the recording service with the
        // start action and resolution 1.
        shadowOf(video).receiveResult(consent.intent, Activity.RESULT_OK, consent());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.renreto.fitness.cycling.bike.action.START_ANIMATION_RECORDING", service.getAction());
        assertEquals(1, service.getIntExtra("resolution", 0));

        // Robolectric only records started services, so the service is built from the captured
        // intent by hand.
        RecordAnimationService recorder = Robolectric.buildService(RecordAnimationService.class, service).create().startCommand(0, 1).get();
        shadowOf(recorder.recorderThread.getLooper()).idle();
        // Read now, so the screen's videoUri can later be compared with the URI the service
        // created.
        Uri saved = RecordAnimationService.recordedVideoUri;
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.recordingActive);

        // At the end of the route the screen asks the service to stop and takes its video.
        idleUntil(() -> video.recordingStopping, 40);
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.renreto.fitness.cycling.bike.action.STOP_ANIMATION_RECORDING", stop.getAction());
        // The stop request is run by hand on the same service instance and its recorder thread
        // drained, so the finished broadcast reaches the screen.
        recorder.onStartCommand(stop, 0, 2);
        shadowOf(recorder.recorderThread.getLooper()).idle();
        idleUntil(() -> video.screenDialog != null && video.screenDialog.isShowing(), 5);
        assertEquals(saved, video.videoUri);
        assertEquals(Report1Video.sharedText, ((TextView) video.screenDialog.findViewById(R.id.tvVideoName)).getText().toString());
        // Share wraps a send intent in a chooser; the inner intent's stream is the saved video.
        video.screenDialog.findViewById(R.id.btnShareVideo).performClick();
        Intent share = shadowOf(video).getNextStartedActivity();
        assertEquals(saved, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
