package unnamed;

import android.content.Intent;

import com.renreto.fitness.cycling.bike.PostWorkout;
import com.renreto.fitness.cycling.bike.Report;

import java.util.ArrayList;

/**
 * PostWorkout's work off the UI thread, and what it then posts back to it. Cases:
 * 0 - saveWorkout: stores the form in the ride's post-workout row (a new row when the ride has
 *     none) and the chosen bicycle on the ride, then case 3;
 * 1 - onCreate: reads the bicycles in use and the name of the active one (path), then case 2;
 * 2 - on the UI thread: the active bicycle's name and the bicycle menu;
 * 3 - on the UI thread: the form is done and closes, and the ride just saved opens in its Report
 *     (type 1: just recorded).
 */
public final class WorkoutTask extends Thread {
    public final PostWorkout postWorkout;
    public final byte code;

    public WorkoutTask(PostWorkout postWorkout, byte code) {
        this.postWorkout = postWorkout;
        this.code = code;
    }

    @Override
    public final void run() {
        PostWorkout p = postWorkout;
        switch (code) {
            case 0: {
                WorkoutDatabase db = new WorkoutDatabase(p);
                PostWorkoutData post = db.getPostWorkout(p.workoutId);
                if (post.id > 0) {
                    db.updatePostWorkout(post.id, p.smileyIndex, p.trailIndex, p.weatherIndex, p.temperature, p.title, p.note, p.avgHeartRate, p.maxHeartRate,
                            post.zone1Perc, post.zone2Perc, post.zone3Perc, post.zone4Perc, post.zone5Perc, p.windIndex, p.workoutId, post.windSpeed, p.trailNameCache, p.effort);
                } else {
                    db.insertPostWorkout(p.smileyIndex, p.trailIndex, p.weatherIndex, p.temperature, p.title, p.note, p.avgHeartRate, p.maxHeartRate,
                            p.windIndex, p.workoutId, 0, p.trailNameCache, p.effort);
                }
                WorkoutData w = db.getWorkout(p.workoutId);
                if (w.id > 0) {
                    db.updateWorkout(w.id, w.distance, w.calories, w.timeMilisec, w.maxSpeed, w.elevationLost, w.elevationGain, w.minElevation, w.maxElevation,
                            w.startTime, w.stopTime, w.year, w.month, w.day, w.latlonArray, w.speedArray, w.elevationArray, w.distanceArray, p.activeBicycleId, w.heartRateArray);
                }
                db.close();
                p.runOnUiThread(new WorkoutTask(p, (byte) 3));
                return;
            }
            case 1: {
                WorkoutDatabase db = new WorkoutDatabase(p);
                ArrayList<BicycleData> bicycles = db.getBicycles();
                db.close();
                p.bicycleList = bicycles;
                for (BicycleData bicycle : bicycles) {
                    if (bicycle.id == p.activeBicycleId) p.path = bicycle.bicycleName;
                }
                p.runOnUiThread(new WorkoutTask(p, (byte) 2));
                return;
            }
            case 2: {
                if (p.path != null && !p.path.equalsIgnoreCase("")) {
                    p.bicycleText.setText(p.path);
                }
                for (Object item : p.bicycleList) {
                    BicycleData bicycle = (BicycleData) item;
                    p.bicycleMenu.getMenu().add(0, bicycle.id, 0, bicycle.bicycleName);
                }
                return;
            }
            case 3: {
                Intent intent = new Intent(p, Report.class);
                intent.putExtra("id", p.workoutId);
                intent.putExtra("type", 1);
                p.startActivity(intent);
                p.finish();
                return;
            }
            default:
        }
    }
}
