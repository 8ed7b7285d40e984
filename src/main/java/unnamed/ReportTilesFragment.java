/*
 * Reads the ride and its post-workout notes for Report.reportId in one database session, then
 * converts the figures to the units chosen in preferences and appends one tile for each, in a
 * fixed order, to the tiles container through addTile.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renreto.fitness.cycling.bike.HeartRateFloatList;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Report;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Report's summary page: one tile for each figure of the ride, in the user's units. The heart rate
 * comes from the recorded samples, else from the post-workout notes; without either it shows "—".
 */
public class ReportTilesFragment extends Fragment {
    /**
     * Set in onCreateView before any tile is added; addTile inflates into it and appends to it.
     */
    public LinearLayout tiles;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_tiles, container, false);
        tiles = view.findViewById(R.id.linLayTiles);
        Context context = getActivity();
        WorkoutDatabase db = new WorkoutDatabase(context);
        WorkoutData ride = db.getWorkout(Report.reportId);
        PostWorkoutData notes = db.getPostWorkoutDetails(Report.reportId);
        // Closed once both reads are done; everything below uses only the loaded objects.
        db.close();

        boolean metric = context.getSharedPreferences("qA1sa2", 0).getString("units", "Metric").equalsIgnoreCase("Metric");
        // Distance and speed use 0.621371 for miles and elevation uses 3.28084 for feet; both
        // factors are 1 for metric.
        double factor = metric ? 1.0 : 0.621371;
        double elevFactor = metric ? 1.0 : 3.28084;
        String distUnit = getString(metric ? R.string.km : R.string.mi);
        String speedUnit = getString(metric ? R.string.kph : R.string.mph);
        String elevUnit = getString(metric ? R.string.m : R.string.feet);
        double distance = ride.distance * factor;
        // Milliseconds to hours for the average speed, e.g. 5,400,000 ms is 1.5 h, so 30 km gives
        // 20.0 km/h.
        double hours = ride.timeMilisec / 3600000.0;

        float heartSum = 0f, heartMax = 0f;
        int heartCount = 0;
        ArrayList<Float> heartRates = DataLoaderThread.parseList(ride.heartRateArray, new HeartRateFloatList().getType());
        for (Float rate : heartRates) {
            // Null, zero and negative samples are skipped, so gaps in the sensor data do not drag
            // the average down.
            if (rate != null && rate > 0) {
                heartSum += rate;
                heartMax = Math.max(heartMax, rate);
                heartCount++;
            }
        }
        // Samples win over notes; e.g. samples 120, 0 and 140 give a count of 2, an average of 130
        // and a maximum of 140.
        int heartAvg = heartCount > 0 ? Math.round(heartSum / heartCount) : notes.heartRateAvg;
        int heartTop = heartCount > 0 ? Math.round(heartMax) : notes.heartRateMax;

        // Stored months are 1-based and Calendar's 0-based.
        Calendar date = Calendar.getInstance();
        date.set(ride.year, ride.month - 1, ride.day);
        // Formatted with the device's short date format for this context.
        addTile(inflater, R.string.dateTile, android.text.format.DateFormat.getDateFormat(context).format(date.getTime()));
        addTile(inflater, R.string.timeTile, ride.startTime + " - " + ride.stopTime);
        addTile(inflater, R.string.Distance, String.format("%.2f ", distance) + distUnit);
        addTile(inflater, R.string.Duration, DurationFormatter.formatDuration(ride.timeMilisec / 60000.0));
        // Average speed is computed from km and hours and then converted; a zero duration shows
        // 0.0 instead of dividing by zero.
        addTile(inflater, R.string.avgSpeed, String.format("%.1f ", hours > 0 ? ride.distance / hours * factor : 0.0) + speedUnit);
        addTile(inflater, R.string.maxSpeed, String.format("%.1f ", ride.maxSpeed * factor) + speedUnit);
        // Pace is in seconds per shown unit because distance here is already converted; with no
        // distance it shows --:--.
        addTile(inflater, R.string.Pace, (distance > 0 ? DurationFormatter.formatPace(ride.timeMilisec / 1000.0 / distance) : "--:--")
                + " " + getString(R.string.min) + "/" + distUnit);
        addTile(inflater, R.string.Calories, String.format("%.0f ", ride.calories) + getString(R.string.kcal));
        addTile(inflater, R.string.elevGain, String.format("%.0f ", ride.elevationGain * elevFactor) + elevUnit);
        addTile(inflater, R.string.elevLoss, String.format("%.0f ", ride.elevationLost * elevFactor) + elevUnit);
        addTile(inflater, R.string.minElevationTile, String.format("%.0f ", ride.minElevation * elevFactor) + elevUnit);
        addTile(inflater, R.string.maxElevationTile, String.format("%.0f ", ride.maxElevation * elevFactor) + elevUnit);
        // A value of 0 or less, when both samples and notes are missing, shows a dash.
        addTile(inflater, R.string.avgHeartRate, heartAvg > 0 ? heartAvg + " " + getString(R.string.bpm) : "—");
        addTile(inflater, R.string.maxHeartRate, heartTop > 0 ? heartTop + " " + getString(R.string.bpm) : "—");
        return view;
    }

    public final void addTile(LayoutInflater inflater, int nameId, String value) {
        // Inflated with attachToRoot false so the tile gets the container's layout params, then
        // added explicitly.
        View tile = inflater.inflate(R.layout.report_tile, tiles, false);
        ((TextView) tile.findViewById(R.id.tvTileName)).setText(nameId);
        ((TextView) tile.findViewById(R.id.tvTileValue)).setText(value);
        tiles.addView(tile);
    }
}
