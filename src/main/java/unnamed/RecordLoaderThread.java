/*
 * Runs off the UI thread: it reads every stored ride, scans them once for nine bests, keeps each
 * value and the ID of the ride that set it on Records, then formats the rows in the chosen units
 * and hands them to the UI thread to show and link to RecordShare.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.RecordShare;
import com.renreto.fitness.cycling.bike.Records;

import java.util.ArrayList;
import java.util.Map;

/**
 * Loads Records' bests over all rides (0 on start, 1 again after the units changed) and shows
 * one row for each RecordShare type: 0 longest duration, 1 longest distance, 2 max speed, 3 most
 * calories, 4 max elevation gain, 5 max elevation loss, 6 max elevation, 7 min elevation, 8 best
 * pace. A row opens RecordShare with its value; recordSlot1 to 9 keep the IDs of the rides.
 */
public final class RecordLoaderThread extends Thread {
    public final Records records;
    public final byte code;

    public RecordLoaderThread(Records records, byte code) {
        this.records = records;
        this.code = code;
    }

    @Override
    public final void run() {
        final Records r = records;
        boolean metric = r.units.equalsIgnoreCase("Metric");
        // Stored distances and speeds are in km units; 0.621371 turns them into miles and 3.28084
        // turns meters into feet, e.g. 10 km becomes 6.21371 and shows as 6.21.
        double factor = metric ? 1.0 : 0.621371;
        double elevFactor = metric ? 1.0 : 3.28084;
        WorkoutDatabase db = new WorkoutDatabase(r);
        ArrayList<WorkoutData> workouts;
        // The database is closed in finally, even if the read throws.
        try {
            workouts = db.getAllWorkouts();
        } finally {
            db.close();
        }
        double maxElevation = 0.0;
        // Bests are reset before each scan, so a reload after a unit change starts over; the
        // comparisons are strict, so on a tie the earlier ride in the list keeps the record.
        r.longestDistance = r.longestDuration = r.maximalSpeed = r.mostCalories = 0.0;
        r.maximalElevGain = r.maximalElevLost = 0.0;
        // The minimum starts at the largest double so the first ride lowers it; with no rides it
        // stays 0, so the row shows 0.0 rather than a huge number.
        r.minElevation = workouts.isEmpty() ? 0.0 : Double.MAX_VALUE;
        r.bestPace = 0.0;
        for (WorkoutData w : workouts) {
            if (w.timeMilisec > r.longestDuration) { r.longestDuration = w.timeMilisec; r.recordSlot1 = w.id; }
            if (w.distance > r.longestDistance) { r.longestDistance = w.distance; r.recordSlot2 = w.id; }
            if (w.maxSpeed > r.maximalSpeed) { r.maximalSpeed = w.maxSpeed; r.recordSlot3 = w.id; }
            if (w.calories > r.mostCalories) { r.mostCalories = w.calories; r.recordSlot4 = w.id; }
            if (w.elevationGain > r.maximalElevGain) { r.maximalElevGain = w.elevationGain; r.recordSlot5 = w.id; }
            if (w.elevationLost > r.maximalElevLost) { r.maximalElevLost = w.elevationLost; r.recordSlot6 = w.id; }
            if (w.maxElevation > maxElevation) { maxElevation = w.maxElevation; r.recordSlot7 = w.id; }
            if (w.minElevation < r.minElevation) { r.minElevation = w.minElevation; r.recordSlot8 = w.id; }
            // Pace in seconds per km; the best is the lowest of the rides with a distance.
            double pace = w.distance > 0 ? w.timeMilisec / 1000.0 / w.distance : 0.0;
            // A pace of 0, from a ride with no distance, never counts, and the first positive pace
            // sets the best because 0 stands for none yet.
            if (pace > 0 && (r.bestPace == 0.0 || pace < r.bestPace)) { r.bestPace = pace; r.recordSlot9 = w.id; }
        }
        // Values follow the order of titles and units, so index i of all three arrays is the same
        // record and the same RecordShare type; pace is divided by the factor, e.g. 300 s per km /
        // 0.621371 is about 482.8 s per mile.
        final String[] values = {
                DurationFormatter.formatDuration(r.longestDuration / 60000.0),
                String.format("%.2f", r.longestDistance * factor),
                String.format("%.1f", r.maximalSpeed * factor),
                String.format("%.1f", r.mostCalories),
                String.format("%.1f", r.maximalElevGain * elevFactor),
                String.format("%.1f", r.maximalElevLost * elevFactor),
                String.format("%.1f", maxElevation * elevFactor),
                String.format("%.1f", r.minElevation * elevFactor),
                DurationFormatter.formatPace(r.bestPace / factor)};
        String dist = r.getString(metric ? R.string.km : R.string.mi);
        String elev = r.getString(metric ? R.string.m : R.string.feet);
        String[] titles = {r.getString(R.string.longestDuration), r.getString(R.string.longestDistance), r.getString(R.string.maximalSpeed),
                r.getString(R.string.mostCalories), r.getString(R.string.maximalElevGain), r.getString(R.string.maximalElevLost),
                r.getString(R.string.MaxElevation), r.getString(R.string.minElevation), r.getString(R.string.bestPace)};
        String[] units = {r.getString(R.string.hhmmss), dist, r.getString(metric ? R.string.kph : R.string.mph), r.getString(R.string.kcal),
                elev, elev, elev, elev, r.getString(R.string.min) + " / " + dist};
        final ArrayList<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            rows.add(DataLoadThread.row(titles[i], values[i] + " " + units[i]));
        }
        // The rows are kept on Records as well as shown.
        r.records = rows;
        // Views may only be touched on the UI thread, so showing the list and setting its click
        // listener are posted there.
        r.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DataLoadThread.showRows(r, r.recordList, rows);
                r.recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The list position is the share type, so it also indexes values.
                        r.startActivity(new Intent(r, RecordShare.class).putExtra("shareType", position)
                                .putExtra("shareText", values[position]).putExtra("shareText2", values[position]));
                    }
                });
            }
        });
    }
}
