/*
 * Reads one workout row off the main thread, parses its JSON arrays with Gson into CropWorkout's
 * fields and derives the time per point step, then passes the UI work to runOnUiThread. There the
 * totals are shown. Only a route of at least two points gets a two-thumb slider, whose listener
 * keeps crop.progress1 and crop.progress2 in step and redraws. show turns a span of points into a
 * distance and a duration.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;
import com.google.gson.Gson;
import com.renreto.fitness.cycling.bike.AltitudeFloatList;
import com.renreto.fitness.cycling.bike.CropWorkout;
import com.renreto.fitness.cycling.bike.HeartRateFloatList;
import com.renreto.fitness.cycling.bike.PointLatLngList;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.SpeedFloatList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Loads the ride that CropWorkout crops: its route, speeds, elevations, distances and heart
 * rates, its distance (scale), duration and start time; rate is the time of one point. Then the
 * slider spans the points, and moving it shows the kept distance and duration and redraws the
 * kept part of the route.
 */
public final class RouteLoadThread extends Thread {
    public final CropWorkout crop;
    public final TextView distanceText, durationText;
    public final RangeSlider slider;
    public final Button saveButton;

    public RouteLoadThread(CropWorkout crop, TextView distanceText, TextView durationText, RangeSlider slider, Button saveButton) {
        this.crop = crop;
        this.distanceText = distanceText;
        this.durationText = durationText;
        this.slider = slider;
        this.saveButton = saveButton;
    }

    @Override
    public final void run() {
        WorkoutDatabase db = new WorkoutDatabase(crop);
        WorkoutData data = db.getWorkout(crop.workoutId);
        db.close();
        Gson gson = new Gson();
        // If parsing fails, the fields after the failing one keep their earlier values and the
        // error is only printed; the null checks below cover the route and the heart rates.
        try {
            crop.routePoints = gson.fromJson(data.latlonArray, new PointLatLngList().getType());
            crop.listSpeed = gson.fromJson(data.speedArray, new SpeedFloatList().getType());
            crop.listAltitude = gson.fromJson(data.elevationArray, new AltitudeFloatList().getType());
            // Distances are floats as the altitudes are.
            crop.listDist = gson.fromJson(data.distanceArray, new AltitudeFloatList().getType());
            crop.listHR = gson.fromJson(data.heartRateArray, new HeartRateFloatList().getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (crop.routePoints == null) crop.routePoints = new ArrayList<>();
        if (crop.listHR == null) crop.listHR = new ArrayList<>();
        // The index of the last point, or -1 for an empty route.
        crop.maxPoints = crop.routePoints.size() - 1;
        crop.scale = data.distance;
        crop.timeString1 = data.startTime;
        // Milliseconds per step between points: a 3,600,000 ms ride with 101 points gives 100
        // steps of 36,000 ms. With no steps it is 0, which avoids a division by zero.
        crop.rate = crop.maxPoints > 0 ? data.timeMilisec / crop.maxPoints : 0;
        crop.distance = data.timeMilisec;
        crop.progress1 = 0;
        // Clamped so an empty route gives 0, not -1.
        crop.progress2 = Math.max(crop.maxPoints, 0);
        crop.runOnUiThread(() -> {
            // The activity may have closed while the thread ran.
            if (crop.isFinishing() || crop.isDestroyed()) return;
            show(crop.progress1, crop.progress2);
            // With fewer than two points the slider and the save button are not enabled, and the
            // route is not drawn here.
            if (crop.maxPoints < 1) return;
            slider.setValueFrom(0);
            slider.setValueTo(crop.maxPoints);
            slider.setStepSize(1);
            slider.setValues(Arrays.asList(0f, (float) crop.maxPoints));
            slider.addOnChangeListener((s, value, fromUser) -> {
                crop.progress1 = s.getValues().get(0);
                crop.progress2 = s.getValues().get(1);
                show(crop.progress1, crop.progress2);
                crop.drawRoute();
            });
            slider.setEnabled(true);
            saveButton.setEnabled(true);
            // isReady is set before the first drawRoute.
            crop.isReady = true;
            crop.drawRoute();
        });
    }

    /** The distance and duration between the two points. */
    public final void show(float from, float to) {
        // The fraction of the route kept, or 1 when there are no steps: thumbs at 25 and 75 of 100
        // keep 0.5.
        double share = crop.maxPoints > 0 ? (to - from) / crop.maxPoints : 1;
        boolean metric = crop.units.equalsIgnoreCase("Metric");
        // scale is shown as km in metric mode; 0.621371 converts it to miles otherwise.
        double distance = crop.scale * share * (metric ? 1 : 0.621371);
        distanceText.setText(String.format(Locale.US, "%.2f ", distance) + crop.getString(metric ? R.string.km : R.string.mi));
        // Steps times ms per step, divided by 1000, gives seconds: 50 steps of 36,000 ms give 1800
        // s, passed on as 30 minutes.
        double seconds = crop.rate * (to - from) / 1000;
        // With no steps the whole duration in crop.distance is shown instead.
        if (crop.maxPoints < 1) seconds = crop.distance / 1000;
        durationText.setText(DurationFormatter.formatDuration(seconds / 60));
    }
}
