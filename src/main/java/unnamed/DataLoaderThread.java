/*
 * Runs one background job picked by code: codes 0 and 1 read a ride from WorkoutDatabase and parse
 * its stored JSON arrays with Gson, 5 hands a bitmap to Share, and 6 decodes a background photo
 * from disk. Reading and decoding stay on this worker thread. Results then reach the main thread
 * through runOnUiThread or the fragment's uiHandler, where showSummary or showSamples write the
 * views. loadSummary stores the totals on the fragment's fields before posting, and showSummary
 * reads them back. Both show methods first check that the screen still exists, since it may have
 * closed during the read.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.renreto.fitness.cycling.bike.AltitudeFloatList;
import com.renreto.fitness.cycling.bike.HeartRateFloatList;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Report;
import com.renreto.fitness.cycling.bike.RouteLatLngList;
import com.renreto.fitness.cycling.bike.Share;
import com.renreto.fitness.cycling.bike.SpeedFloatList;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Work off the UI thread: 0 and 1 read one ride of Report (Report.reportId) and show it, 0 the
 * totals and the route of the map page (ReportFragment2), 1 the speed, heart-rate and elevation
 * samples of the charts page (ReportFragment, arg the application context); 5 saves the captured
 * share card and sends it, 6 decodes the photo chosen as the share card's background (arg is its
 * path; empty when none was saved).
 */
public final class DataLoaderThread extends Thread {
    /**
     * Cast by run according to code: ReportFragment2 for 0, ReportFragment for 1, Share for 5 and
     * 6.
     */
    public final Object target;
    public final Object arg;
    /**
     * Any code other than 0, 1, 5 and 6 makes run return without doing anything.
     */
    public final byte code;

    public DataLoaderThread(Object target, Object arg, byte code) {
        this.target = target;
        this.arg = arg;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                loadSummary((ReportFragment2) target);
                return;
            case 1:
                loadSamples((ReportFragment) target, (Context) arg);
                return;
            // The bitmap in arg is passed through unchanged, and Share does the saving and sending
            // on this worker thread.
            case 5:
                ((Share) target).saveAndShareImage((Bitmap) arg);
                return;
            case 6:
                Share share = (Share) target;
                // arg must be a non-null String here, because a null would throw on isEmpty.
                if (((String) arg).isEmpty()) return;
                // decodeFile returns null when the file is missing or cannot be decoded, and that
                // case is handled on the UI thread below.
                Bitmap photo = BitmapFactory.decodeFile((String) arg);
                // Views may only be changed on the main thread, so the result is posted there.
                share.runOnUiThread(() -> {
                    // On failure the previous background bitmap and image view are left as they
                    // were.
                    if (photo == null) {
                        share.showErrorDialog();
                        return;
                    }
                    share.backgroundBitmap = photo;
                    share.backgroundImageView.setImageBitmap(photo);
                    share.backgroundImageView.setVisibility(View.VISIBLE);
                });
                return;
            default:
        }
    }


    /** The stored JSON list, or an empty list where the ride has none. */
    public static ArrayList parseList(String json, Type type) {
        ArrayList list = null;
        try {
            // Gson returns null for null or empty JSON, and malformed JSON throws, so both cases
            // fall through to the empty list below.
            list = new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList() : list;
    }

    public static void loadSummary(final ReportFragment2 report) {
        WorkoutDatabase db = new WorkoutDatabase(report.activity);
        final WorkoutData ride = db.getWorkout(Report.reportId);
        db.close();
        report.totalDistance = ride.distance;
        report.totalCalories = ride.calories;
        report.maxSpeed = ride.maxSpeed;
        // Milliseconds become hours: 5400000 ms is 1.5 h, so a 30 km ride averages 20. A zero
        // duration gives 0 instead of an infinite or NaN speed.
        double hours = ride.timeMilisec / 3600000.0;
        report.avgSpeed = hours > 0 ? ride.distance / hours : 0.0;
        report.elevationGainTotal = ride.elevationGain;
        report.elevationLossTotal = ride.elevationLost;
        // The formatter receives minutes, so 5400000 ms is passed as 90.0.
        report.elapsedText = DurationFormatter.formatDuration(ride.timeMilisec / 60000.0);
        report.timeText = ride.startTime + " - " + ride.stopTime;
        // The raw JSON is kept next to the parsed points list.
        report.pointsJson = ride.latlonArray;
        final ArrayList points = parseList(ride.latlonArray, new RouteLatLngList().getType());
        report.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSummary(report, ride, points);
            }
        });
    }

    public static void showSummary(ReportFragment2 report, WorkoutData ride, ArrayList points) {
        // A fragment detached during the read cannot resolve resources, and getString would throw,
        // so nothing is shown.
        if (!report.isAdded()) {
            return;
        }
        report.trackText = ride.day + " " + report.getMonthName(ride.month) + " " + ride.year;
        // Any units value other than "Metric", in any letter case, takes the imperial factors
        // below.
        boolean metric = report.units.equalsIgnoreCase("Metric");
        // Stored values are in kilometres; 0.621371 converts them to miles and 3.28084 converts
        // metres to feet.
        double factor = metric ? 1.0 : 0.621371;
        double elevFactor = metric ? 1.0 : 3.28084;
        String distUnit = report.getString(metric ? R.string.km : R.string.mi);
        String speedUnit = report.getString(metric ? R.string.kph : R.string.mph);
        String elevUnit = report.getString(metric ? R.string.m : R.string.feet);
        // For example, 30 km is 18.64 mi when imperial; a 5400 s ride over 30 km gives a pace of
        // 180 s per km.
        double distance = report.totalDistance * factor;
        // Pace is the time per distance unit; a ride without distance has none.
        String pace = distance > 0 ? DurationFormatter.formatPace(ride.timeMilisec / 1000.0 / distance) : "--:--";

        report.elapsedTimer.setText(report.elapsedText);
        // String.format without a locale follows the device locale, so the decimal separator may
        // be a comma.
        report.distanceText.setText(String.format("%.2f", distance));
        report.distanceUnitsText.setText(distUnit);
        report.caloriesText.setText(String.format("%.0f", report.totalCalories));
        report.caloriesUnitsText.setText(report.getString(R.string.kcal));
        report.paceText.setText(pace);
        report.paceUnitsText.setText(report.getString(R.string.min) + "/" + distUnit);
        report.avgSpeedText.setText(String.format("%.1f", report.avgSpeed * factor));
        report.avgSpeedUnitsText.setText(speedUnit);
        report.maxSpeedText.setText(String.format("%.1f", report.maxSpeed * factor));
        report.maxSpeedUnitsText.setText(speedUnit);
        report.elevationGainText.setText(String.format("%.0f", report.elevationGainTotal * elevFactor));
        report.elevationGainUnitsText.setText(elevUnit);
        report.elevationLossText.setText(String.format("%.0f", report.elevationLossTotal * elevFactor));
        report.elevationLossUnitsText.setText(elevUnit);
        // Taken from the view after formatting, so it matches exactly what is shown.
        report.previousDistance = report.distanceText.getText().toString();
        report.previousPace = pace;

        // Set before onMapReady is called, so drawing the route sees the parsed points.
        report.routePoints = points;
        // The map may have come up before the ride was read; then the route is drawn now.
        if (report.googleMap != null) {
            report.onMapReady(report.googleMap);
        }
        // The announcement reuses the texts already shown, so its numbers match the screen.
        if (report.voiceAnnouncer != null) {
            report.voiceAnnouncer.announce(report.getString(R.string.voiceReport,
                    report.distanceText.getText(), distUnit, report.elapsedText, report.avgSpeedText.getText(), speedUnit));
        }
    }

    public static void loadSamples(final ReportFragment charts, Context context) {
        WorkoutDatabase db = new WorkoutDatabase(context);
        final WorkoutData ride = db.getWorkout(Report.reportId);
        db.close();
        // Each list may be empty when its JSON is missing, and may hold null elements, which
        // showSamples skips.
        final ArrayList<Float> speeds = parseList(ride.speedArray, new SpeedFloatList().getType());
        final ArrayList<Float> altitudes = parseList(ride.elevationArray, new AltitudeFloatList().getType());
        final ArrayList<Float> heartRates = parseList(ride.heartRateArray, new HeartRateFloatList().getType());
        // Unlike loadSummary, this posts through the fragment's own handler instead of an
        // activity.
        charts.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showSamples(charts, ride, speeds, altitudes, heartRates);
            }
        });
    }

    public static void showSamples(ReportFragment charts, WorkoutData ride, ArrayList<Float> speeds,
            ArrayList<Float> altitudes, ArrayList<Float> heartRates) {
        if (charts.chart1 == null) {
            return;
        }
        charts.speeds = speeds;
        charts.altitudes = altitudes;
        charts.heartRates = heartRates;
        charts.totalDistance = ride.distance;
        // Stored in minutes, as in loadSummary.
        charts.totalDuration = ride.timeMilisec / 60000.0;
        // Without distance the axes are labelled by time.
        charts.hasNoData = ride.distance <= 0 || charts.selectedDuration == 1;
        // Here only "Imperial" converts to feet; any other value keeps metres. This differs from
        // showSummary, which tests for "Metric".
        double elevFactor = "Imperial".equalsIgnoreCase(charts.units) ? 3.28084 : 1.0;

        // Cleared before refilling, so a repeated load does not stack old points on new ones.
        charts.entries2.clear();
        for (int i = 0; i < heartRates.size(); i++) {
            // The x value is the sample index, so a null sample leaves a gap: [70, null, 72] gives
            // points at x 0 and 2.
            if (heartRates.get(i) != null) {
                ReportFragment.upsertEntry(charts.entries2, new Entry(i, heartRates.get(i)));
            }
        }
        charts.entries3.clear();
        for (int i = 0; i < altitudes.size(); i++) {
            if (altitudes.get(i) != null) {
                // Altitudes are converted before plotting, so the chart shows feet or metres to
                // match the units.
                ReportFragment.upsertEntry(charts.entries3, new Entry(i, (float) (altitudes.get(i) * elevFactor)));
            }
        }
        // Heart rate is drawn on chart2 and altitude on chart3.
        showEntries(charts, charts.chart2, charts.entries2, R.color.report2Color3);
        showEntries(charts, charts.chart3, charts.entries3, R.color.report2Color2);
        charts.updateStatsText();
        charts.resetCharts();
        charts.updateSpeedPaceChart();
    }

    /** Puts the entries on the chart as its one series; no samples leave the chart empty. */
    public static void showEntries(ReportFragment charts, LineChart chart, ArrayList<Entry> entries, int colorId) {
        if (entries.isEmpty()) {
            chart.clear();
            return;
        }
        // Only the reduced copy is drawn, but styleChart below still receives the full entry
        // count.
        ArrayList<Entry> shown = ReportFragment.downsample(entries);
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        // Context.getColor needs API level 23 or later.
        sets.add(charts.createChartDataSet(shown, chart.getContext().getColor(colorId), 0.2f));
        chart.setData(new LineData(sets));
        ReportFragment.styleChart(chart, entries.size());
        // The two grey shades swap between dark and light mode.
        ReportFragment.styleYAxis(chart.getAxisLeft(), charts.darkMode ? Color.LTGRAY : Color.DKGRAY,
                charts.darkMode ? Color.DKGRAY : Color.LTGRAY);
        // Requests a redraw so the new data appears.
        chart.invalidate();
    }
}
