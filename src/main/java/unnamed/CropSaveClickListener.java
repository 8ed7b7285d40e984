package unnamed;

import android.view.View;
import android.widget.Button;

import com.google.android.material.slider.RangeSlider;
import com.google.gson.Gson;
import com.renreto.fitness.cycling.bike.CropWorkout;

/**
 * Save buttons of a range. Cases:
 * 2 - CropWorkout: the ride keeps only the points between the slider's two values; its arrays,
 * distance, duration, times, speed and elevations are rewritten (calories in proportion), the
 * heart rates of its post-workout row too, and the screen closes.
 */
public final class CropSaveClickListener implements View.OnClickListener {
    public final CropWorkout crop;
    public final Button saveButton;
    public final RangeSlider slider;
    public final byte code;

    public CropSaveClickListener(CropWorkout crop, Button saveButton, RangeSlider slider, byte code) {
        this.crop = crop;
        this.saveButton = saveButton;
        this.slider = slider;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        CropWorkout c = crop;
        saveButton.setEnabled(false);
        WorkoutDatabase db = new WorkoutDatabase(c);
        WorkoutData data = db.getWorkout(c.workoutId);
        int bicycleId = db.getBicycleIdForWorkout(c.workoutId);
        db.close();
        c.applyCrop();
        if (c.timeString2 == null) {
            // applyCrop refused the interval (empty or reversed) and set no stop time.
            saveButton.setEnabled(true);
            return;
        }
        // The saved distances count from the crop's first point, as every other ride's do.
        float first = c.listDist.get(0);
        for (int i = 0; i < c.listDist.size(); i++) {
            c.listDist.set(i, c.listDist.get(i) - first);
        }
        Gson gson = new Gson();
        double calories = data.distance > 0 ? data.calories * c.scale / data.distance : data.calories;
        db = new WorkoutDatabase(c);
        db.updateWorkout(c.workoutId, c.scale, calories, c.distance, c.maxSpeed, c.allDescend, c.allClimb, c.minAlt, c.maxAlt,
                c.timeString1, c.timeString2, data.year, data.month, data.day, gson.toJson(c.routePoints), gson.toJson(c.listSpeed),
                gson.toJson(c.listAltitude), gson.toJson(c.listDist), bicycleId, gson.toJson(c.listHR));
        db.close();
        FeatureFlags.reportChanged = true;
        AppFlags.isFirstResume = true;
        c.finish();
    }
}
