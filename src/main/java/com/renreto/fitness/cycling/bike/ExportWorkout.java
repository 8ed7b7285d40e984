/*
 * Builds GPX and KML files from one stored cycling workout and saves them in the shared Documents
 * folder through MediaStore. onCreate reads the workout id and type from the intent, sets up the
 * two date formats and starts a DataLoadThread. loadWorkout fills the shared fields startCalendar,
 * routePoints and elevations from the database. exportGpx and exportKml read those fields, so
 * loadWorkout must run first. Each export skips points that fail isValidPoint, pairs points with
 * elevations by list index, passes the text to writeExportFile and posts the saved path back
 * through runOnUiThread.
 */
package com.renreto.fitness.cycling.bike;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.BaseActivity;
import unnamed.DataLoadThread;
import unnamed.WindowInsetsHelper;
import unnamed.PermissionResultCallback;
import unnamed.ExportResultRunnable;
import unnamed.WorkoutData;
import unnamed.WorkoutDatabase;

public class ExportWorkout extends BaseActivity {

    /**
     * Set to -1 when the intent has no id, and loadWorkout only queries ids of zero or more.
     */
    public int workoutId;
    public int workoutType;

    /**
     * Raw hour:minute text from the workout record, which parseStartTime turns into startHour and
     * startMinute.
     */
    public String startTimeText;

    /**
     * Local start of the workout, built in loadWorkout and null until loading gets that far. It is
     * the base for file names and point timestamps.
     */
    public Calendar startCalendar;

    public int startHour;
    public int startMinute;

    /**
     * Parsed from routeJson; index i lines up with index i in elevations.
     */
    public ArrayList <LatLng> routePoints;
    public ArrayList <Float> elevations;
    /**
     * Holds "[]" from onCreate until loadWorkout replaces it with the stored route JSON.
     */
    public String routeJson;

    /**
     * Uses the device time zone and only hyphens as separators, so the text contains no colons for
     * the file name.
     */
    public SimpleDateFormat fileNameFormat;
    /**
     * Set to UTC in onCreate so the literal Z suffix matches the time it prints.
     */
    public SimpleDateFormat isoTimeFormat;

    //===================================================
    //====  Helper functions
    //===================================================

    public static boolean isValidPoint (LatLng point) {

        // Null, NaN and infinite values are rejected before the range checks. Bounds are
        // inclusive, so a point at latitude 90 and longitude 180 passes.
        return point != null
                && !Double.isNaN(point.latitude) && !Double.isInfinite(point.latitude)
                && !Double.isNaN(point.longitude) && !Double.isInfinite(point.longitude)
                && point.latitude >= -90
                && point.latitude <= 90
                && point.longitude >= -180
                && point.longitude <= 180;

    }

    /**
     * Returns the elevation for a route index, or null when the list is missing, too short, or
     * holds null, NaN or infinity there. GPX omits <ele> for null and KML writes altitude 0.
     */
    public final Float getElevation (int index) {

        if (elevations == null || index < 0 || index >= elevations.size()) {
            return null;
        }

        Float elevation = elevations.get(index);

        return  elevation != null && !Float.isNaN(elevation) && !Float.isInfinite(elevation) ? elevation : null;

    }

    /**
     * Only the first two parts of the split are read. For example "7:45" gives 7 and 45, "25:10"
     * gives 0 and 10 because the hour is out of range, and "08:3x" gives 8 and 0 because parsing
     * fails. Text with no colon leaves the minute at 0.
     */
    public final void parseStartTime () {

        // Reset first so a blank or unparsable value never keeps the hour and minute from an
        // earlier call.
        startHour = 0;
        startMinute = 0;

        if (startTimeText == null || startTimeText.trim().isEmpty()) {
            return;
        }

        String [] parts = startTimeText.trim().split(":");

        if (parts.length > 0) {
            try {
                startHour = Integer.parseInt(parts[0]);
            } catch (Exception e) {
                startHour = 0;
                e.printStackTrace();
            }
        }

        if (parts.length > 1) {
            try {
                startMinute = Integer.parseInt(parts[1]);
            } catch (Exception e) {
                startMinute = 0;
                e.printStackTrace();
            }
        }

        // Out-of-range values fall back to 0 so Calendar.set in loadWorkout always gets a normal
        // hour and minute.
        if (startHour < 0 || startHour > 23) {
            startHour = 0;
        }

        if (startMinute < 0 || startMinute > 59) {
            startMinute = 0;
        }

    }

    /**
     * Reports through PermissionResultCallback when the date or the route is missing. The date
     * check returns early, so at most one message is reported.
     */
    public final void ensureWorkoutLoaded () {

        if (startCalendar == null) {
            PermissionResultCallback.error("Workout date could not be loaded");
            return;
        }

        if (routePoints == null || routePoints.isEmpty()) {
            PermissionResultCallback.error("Workout route is empty");
        }

    }

    /**
     * Writes content as UTF-8 under Documents, in the export folder plus folderName, on primary
     * external storage. Returns that relative path and the file name, or null if MediaStore would
     * not create the entry.
     */
    public final String writeExportFile (String fileName, String mimeType, String folderName, String content)
            throws IOException {

        ContentResolver resolver = getContentResolver();

        String relativePath = Environment.DIRECTORY_DOCUMENTS + "/Pedalwise Cycling/Export/" + folderName;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        // IS_PENDING 1 keeps the new entry hidden from other apps while it is being written.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        Uri uri = resolver.insert(MediaStore.Files.getContentUri("external_primary"), values);

        if (uri == null) {
            PermissionResultCallback.fail("MediaStore could not create the export file");
            return null;
        }

        boolean published = false;

        try {
            // Mode "w" truncates. Try-with-resources closes the stream before the entry is
            // published.
            try (OutputStream stream = resolver.openOutputStream(uri, "w")) {
                if (stream == null) {
                    throw new IOException("Could not open the export file");
                }

                stream.write(content.getBytes(StandardCharsets.UTF_8));
                stream.flush();
            }

            // Cleared so the update changes only IS_PENDING and does not resend the name, type or
            // path.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);

            // Zero updated rows counts as failure, so the finally block deletes the unpublished
            // entry.
            int updatedRows = resolver.update(uri, values, null, null);
            if (updatedRows <= 0) {
                throw new IOException("The exported file could not be published");
            }

            published = true;
        } finally {
            // Remove the pending entry if anything went wrong
            if (!published) {
                try {
                    // A failed delete is only logged, so it does not replace the exception that is
                    // already propagating.
                    resolver.delete(uri, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Returns the readable relative path, not the content URI.
        return relativePath + "/" + fileName;
    }

    //====================================================================================
    //=====  onCreate Method
    //====================================================================================
    @Override
    public final void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_export_workout);

        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layExportWorkout));
        WindowInsetsHelper.setupWindow(this);

        Intent intent = getIntent();
        // -1 marks a missing id, which loadWorkout reports instead of querying.
        workoutId = intent.getIntExtra("id", -1);
        workoutType = intent.getIntExtra("type", 1);

        routeJson = "[]";

        fileNameFormat = new SimpleDateFormat ("yyyy-MM-dd-HH-mm-ss", Locale.US);
        isoTimeFormat = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        isoTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Starts DataLoadThread with selector 7; onCreate itself does no database work.
        DataLoadThread dataTask = new DataLoadThread(this, (byte) 7);
        dataTask.start();

    }

    /**
     * Reads the workout row and its ELEVATION_ARRAY column, then builds startCalendar, routePoints
     * and elevations. An empty route throws IllegalStateException after startCalendar is already
     * set. A missing or malformed elevation list only leaves elevations empty.
     */
    public final void loadWorkout () {

        if (workoutId >= 0) {

            WorkoutDatabase db = new WorkoutDatabase(this);

            try {

                WorkoutData workout = db.getWorkoutDetails(workoutId);

                // A second readable handle is opened just for the elevation query and closed right
                // after it. The finally block still closes the helper.
                db.db = db.getReadableDatabase();
                WorkoutData elevationWorkout = new WorkoutData();
                Cursor cursor = db.db.rawQuery("Select ELEVATION_ARRAY from main_table WHERE ID = " + workoutId, null);
                if (cursor.moveToFirst()) {
                    elevationWorkout.elevationArray = cursor.getString(0);
                }
                cursor.close();
                db.db.close();

                startTimeText = workout.startTime;

                int startYear = workout.year;
                int startMonth = workout.month;
                int startDay = workout.day;

                parseStartTime();

                startCalendar = Calendar.getInstance();
                // clear() removes the current time's fields and milliseconds, so the calendar
                // holds only the stored date, hour and minute, with zero seconds.
                startCalendar.clear();
                // The stored month is 1-based and Calendar months start at 0, so month 3 becomes
                // index 2.
                startCalendar.set(startYear, startMonth - 1, startDay, startHour, startMinute, 0);

                routeJson = workout.latlonArray;

                // An empty array string is rejected before Gson parses it.
                if (routeJson == null || routeJson.trim().isEmpty() || routeJson.trim().equals("[]")) {
                    throw new IllegalStateException("Workout route is empty");
                }

                Gson parser = new Gson();

                // TrackLatLngList supplies the generic list type that Gson needs.
                routePoints = (ArrayList<LatLng>) parser.fromJson(routeJson, new TrackLatLngList().getType());

                if (routePoints == null || routePoints.isEmpty()) {
                    throw new IllegalStateException("Workout route could not be loaded");
                }

                // Starts empty so getElevation returns null for every index when no elevations are
                // stored.
                elevations = new ArrayList<> ();

                String elevationJson = elevationWorkout.elevationArray;

                if (elevationJson != null && !elevationJson.trim().isEmpty() && !elevationJson.trim().equals("[]")) {
                    try {
                        // Parse errors are caught here so a bad elevation list does not stop the
                        // route from loading.
                        ArrayList<Float> loadedElevations = (ArrayList<Float>) parser.fromJson(elevationJson, new HeartRateFloatList().getType());
                        if (loadedElevations != null) {
                            elevations = loadedElevations;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } finally {
                // Runs even when one of the route checks throws.
                db.close();
            }

        } else {
            PermissionResultCallback.error("Workout ID was not received");
        }

    }

    //====================================================================================
    //=====  export GPX Method
    //====================================================================================
    public final void exportGpx() throws IOException {

        ensureWorkoutLoaded();

        // The file name comes from the local start time, so two exports of the same workout get
        // the same name.
        String fileName = fileNameFormat.format(startCalendar.getTime()) + "_Pedalwise_Cycling.gpx";

        StringBuilder body = new StringBuilder();
        // Cloned so the six-second stepping does not move startCalendar, which the file name and
        // exportKml also use.
        Calendar pointTime = (Calendar) startCalendar.clone();
        int exportedPoints = 0;

        // Each route point is stamped six seconds after the previous one
        for (int i = 0; i < routePoints.size(); i++) {
            LatLng point = routePoints.get(i);
            if (!isValidPoint(point)) {
                // Time still advances for a skipped point, so later points keep their spacing. If
                // only points 0 and 2 are valid, they get start+0s and start+12s.
                pointTime.add(Calendar.SECOND, 6);
                continue;
            }

            body.append("<trkpt lat=\"");
            body.append(point.latitude);
            body.append("\" lon=\"");
            body.append(point.longitude);
            body.append("\">\n");

            // Looked up by route index i, not by exportedPoints, so elevations stay matched to
            // their points after skips.
            Float elevation = getElevation(i);
            if (elevation != null) {
                body.append("<ele>");
                body.append(elevation);
                body.append("</ele>\n");
            }

            body.append("<time>");
            // Printed in UTC, so a local 10:00 start on a UTC+2 device shows as 08:00:00Z.
            body.append(isoTimeFormat.format(pointTime.getTime()));
            body.append("</time>\n");
            body.append("</trkpt>\n");

            exportedPoints++;
            pointTime.add(Calendar.SECOND, 6);
        }

        // No file is written when every point was invalid.
        if (exportedPoints == 0) {
            PermissionResultCallback.error("There are no valid route points to export");
            return;
        }

        String content = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>"
                + "<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" creator=\"Pedalwise\""
                + " version=\"1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">\n"
                + "<trk>\n<name>Pedalwise Cycling</name>\n"
                + "<type>CYCLING</type>\n"
                + "<trkseg>\n"
                + body
                + "</trkseg>\n"
                + "</trk>\n</gpx>";

        // content now holds the saved path, or null, and that value goes to ExportResultRunnable.
        content = writeExportFile(
                fileName,
                "application/gpx+xml",
                "GPX",
                content
        );

        // runOnUiThread lets the result reach the UI even when this method runs on a worker
        // thread.
        runOnUiThread(new ExportResultRunnable(this, content, (byte) 8, false));

    }

    //====================================================================================
    //=====  export KML Method
    //====================================================================================
    public final void exportKml() throws IOException {

        ensureWorkoutLoaded();

        String fileName = fileNameFormat.format(startCalendar.getTime()) + "_Pedalwise_Cycling.kml";

        // Only the start time is stamped in KML; the line itself carries no per-point times.
        String startTimeUtc = isoTimeFormat.format(startCalendar.getTime());

        // The first valid point becomes the start placemark. If points 0 and 1 are invalid, index
        // 2 is used.
        int firstValidIndex = -1;

        for (int i = 0; i < routePoints.size(); i++) {
            if (isValidPoint(routePoints.get(i))) {
                firstValidIndex = i;
                break;
            }
        }

        if (firstValidIndex < 0) {
            PermissionResultCallback.error("There are no valid route points to export");
            return;
        }

        LatLng firstPoint = routePoints.get(firstValidIndex);
        Float firstElevation = getElevation(firstValidIndex);
        float firstAltitude = firstElevation != null ? firstElevation : 0f;

        // KML order is longitude, latitude, altitude, the reverse of the LatLng fields.
        String firstCoordinates = firstPoint.longitude + "," + firstPoint.latitude + "," + firstAltitude;

        StringBuilder coordinates = new StringBuilder();
        int exportedPoints = 0;

        for (int i = 0; i < routePoints.size(); i++) {
            LatLng point = routePoints.get(i);
            if (!isValidPoint(point)) {
                continue;
            }

            Float elevation = getElevation(i);
            // Missing elevation becomes 0, and with absolute altitude mode such points are drawn
            // at altitude 0.
            float altitude = elevation != null ? elevation : 0f;

            coordinates.append(point.longitude);
            coordinates.append(",");
            coordinates.append(point.latitude);
            coordinates.append(",");
            coordinates.append(altitude);
            coordinates.append("\n");

            exportedPoints++;
        }

        if (exportedPoints == 0) {
            PermissionResultCallback.error("There are no valid route points to export");
            return;
        }

        // The start placemark and the route line are both built from the same valid points, so
        // they always agree on the first coordinate.
        String content = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<kml xmlns=\"http://www.opengis.net/kml/2.2\">" +
                "<Document><name>Pedalwise Cycling</name>" +
                "<Placemark> <name>Workout Start</name> <TimeStamp> <when>" + startTimeUtc +
                "</when> </TimeStamp> <Point> <coordinates>" + firstCoordinates +
                "</coordinates> </Point> </Placemark>" +
                "<description></description>" +
                "<Style id=\"yellowLineGreenPoly\"><LineStyle><color>7f00ffff</color><width>4</width></LineStyle>" +
                "<PolyStyle><color>7f00ff00</color></PolyStyle></Style>" +
                "<Placemark><name>Pedalwise Cycling</name><description></description>" +
                "<styleUrl>#yellowLineGreenPoly</styleUrl>" +
                "<LineString><extrude>1</extrude><tessellate>1</tessellate><altitudeMode>absolute</altitudeMode>\n" +
                "<coordinates>\n" +
                coordinates +
                "</coordinates>\n</LineString>\n" +
                "</Placemark>\n" +
                "</Document>\n" +
                "</kml>";

        // As in exportGpx, the returned path replaces the KML text before it is posted.
        content = writeExportFile(
                fileName,
                "application/vnd.google-earth.kml+xml",
                "KML",
                content
        );

        runOnUiThread(new ExportResultRunnable(this, content, (byte) 8, false));

    }

}
