package unnamed;

import android.net.Uri;
import android.util.Xml;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.renreto.fitness.cycling.bike.ImportWorkouts;
import com.renreto.fitness.cycling.bike.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * ImportWorkouts' steps. Cases:
 * 21 - off the UI thread: reads the picked file's track points (GPX trkpt/rtept with ele and
 *      time, the file's own time before them left out; KML coordinates, or gx:coord with when), their distance, times and elevations, and
 *      stores the ride through saveWorkout; a file cut short by an unreadable value, or with fewer than three points, is refused (23);
 * 22 - on the UI thread: the ride is imported;
 * 23 - on the UI thread: the file holds no track.
 */
public final class ActivityRunnable implements Runnable {
    public final ImportWorkouts target;
    public final byte code;

    public ActivityRunnable(ImportWorkouts target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        ImportWorkouts a = target;
        switch (code) {
            case 21:
                boolean readWhole = true;
                try {
                    readFile(a, a.intent.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    readWhole = false;
                }
                if (!readWhole || a.points.size() < 3) {
                    a.isImporting = false;
                    a.runOnUiThread(new ActivityRunnable(a, (byte) 23));
                    return;
                }
                // File times are UTC; computeTimes moves the hours to the local zone.
                TimeZone utc = TimeZone.getTimeZone("UTC");
                a.startTime = Calendar.getInstance(utc);
                a.endTime = Calendar.getInstance(utc);
                if (a.firstPointDate != null && a.lastPointDate != null) {
                    a.startTime.setTime(a.firstPointDate);
                    a.endTime.setTime(a.lastPointDate);
                    a.totalTimeMs = a.lastPointDate.getTime() - a.firstPointDate.getTime();
                }
                a.recordSpeeds = a.totalTimeMs > 0;
                a.intervalMs = a.totalTimeMs / (a.points.size() - 1);
                a.computeDistance();
                a.computeElevation();
                a.computeCalories();
                a.computeTimes();
                a.isLoaded = true;
                a.saveWorkout();
                return;
            case 22:
                AppFlags.isFirstResume = true;
                Toast.makeText(a, R.string.WorkoutImported, Toast.LENGTH_SHORT).show();
                return;
            case 23:
                Toast.makeText(a, R.string.NoTrackInFile, Toast.LENGTH_LONG).show();
                return;
            default:
        }
    }

    public static void readFile(ImportWorkouts a, Uri uri) throws Exception {
        a.fileName = uri.getLastPathSegment();
        a.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try (InputStream in = a.getContentResolver().openInputStream(uri)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                String tag = parser.getName();
                if (tag.equals("trkpt") || tag.equals("rtept")) {
                    a.points.add(new LatLng(Double.parseDouble(parser.getAttributeValue(null, "lat")), Double.parseDouble(parser.getAttributeValue(null, "lon"))));
                    a.gpxIndex++;
                } else if (tag.equals("ele")) {
                    a.altitudes.add(Double.parseDouble(parser.nextText().trim()));
                } else if ((tag.equals("time") && !a.points.isEmpty()) || tag.equals("when")) {
                    Date date = a.dateFormat.parse(parser.nextText().trim());
                    if (a.firstPointDate == null) a.firstPointDate = date;
                    a.lastPointDate = date;
                } else if (tag.equals("gx:coord")) {
                    addKmlPoint(a, parser.nextText().trim().split("\\s+"));
                } else if (tag.equals("coordinates")) {
                    for (String tuple : parser.nextText().trim().split("\\s+")) {
                        addKmlPoint(a, tuple.split(","));
                    }
                } else if (tag.equals("name") && a.workoutName == null) {
                    a.workoutName = parser.nextText().trim();
                }
            }
        }
    }

    /** A KML point is longitude, latitude and an optional altitude. */
    public static void addKmlPoint(ImportWorkouts a, String[] values) {
        if (values.length < 2) return;
        a.points.add(new LatLng(Double.parseDouble(values[1]), Double.parseDouble(values[0])));
        if (values.length > 2) a.altitudes.add(Double.parseDouble(values[2]));
        a.kmlIndex++;
    }
}
