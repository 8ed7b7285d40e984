package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Xml;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.renreto.fitness.cycling.bike.ImportWorkouts;
import com.renreto.fitness.cycling.bike.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Results of the document pickers. Cases:
 * 3 - the preferences backup that BackupRestore's second picker gave. Its entries replace the
 *     "qA1sa2" preferences; then the screen closes with RESULT_OK. A file that is not one is
 *     refused: the screen closes without it. Without a file, the rides restored before stay and
 *     the preferences are kept.
 * 7 - ImportWorkouts: the GPX or KML file picked is read and stored off the UI thread
 *     (ActivityRunnable case 21).
 */
public final class ChartValueSelectListener3 implements ActivityResultCallback<Object>, OnChartValueSelectedListener {
    public final Object target;
    public final byte code;

    public ChartValueSelectListener3(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    /** 13: a touch on ReportFragment's elevation chart moves the cursor of all three charts there. */
    @Override
    public final void onValueSelected(Entry entry, Highlight highlight) {
        ReportFragment charts = (ReportFragment) target;
        charts.updateCursorValues(charts.chart3, entry.getX());
    }

    /** 13: a touch on no value takes the cursors away. */
    @Override
    public final void onNothingSelected() {
        ((ReportFragment) target).resetCharts();
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        switch (code) {
            case 3: {
                Activity screen = (Activity) target;
                Uri uri = activityResult.getData() == null ? null : activityResult.getData().getData();
                if (activityResult.getResultCode() == Activity.RESULT_OK && uri != null) {
                    try (InputStream in = screen.getContentResolver().openInputStream(uri)) {
                        readPreferences(in, screen.getSharedPreferences("qA1sa2", 0));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(screen, R.string.restore_not_backup, Toast.LENGTH_SHORT).show();
                        screen.finish();
                        return;
                    }
                }
                Toast.makeText(screen, R.string.restore_done, Toast.LENGTH_SHORT).show();
                screen.setResult(Activity.RESULT_OK);
                screen.finish();
                return;
            }
            case 7: {
                ImportWorkouts importWorkouts = (ImportWorkouts) target;
                if (activityResult.getResultCode() != Activity.RESULT_OK || activityResult.getData() == null
                        || activityResult.getData().getData() == null || importWorkouts.isImporting) {
                    return;
                }
                importWorkouts.isImporting = true;
                importWorkouts.intent = activityResult.getData();
                new Thread(new ActivityRunnable(importWorkouts, (byte) 21)).start();
                return;
            }
            default:
        }
    }

    /** Reads a map written by DataLoadThread.writePreferences into the preferences, replacing them. */
    public static void readPreferences(InputStream in, SharedPreferences prefs) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "utf-8");
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getDepth() == 1 && !parser.getName().equals("map")) {
                throw new IllegalArgumentException("not a preferences map");
            }
            if (event != XmlPullParser.START_TAG || parser.getName().equals("map")) {
                continue;
            }
            String tag = parser.getName();
            String name = parser.getAttributeValue(null, "name");
            String value = parser.getAttributeValue(null, "value");
            if (tag.equals("boolean")) {
                editor.putBoolean(name, Boolean.parseBoolean(value));
            } else if (tag.equals("int")) {
                editor.putInt(name, Integer.parseInt(value));
            } else if (tag.equals("long")) {
                editor.putLong(name, Long.parseLong(value));
            } else if (tag.equals("float")) {
                editor.putFloat(name, Float.parseFloat(value));
            } else if (tag.equals("string")) {
                editor.putString(name, parser.nextText());
            }
        }
        editor.commit();
    }
}
