/*
 * Copies the title and note into EditTraining, derives the start and stop clock times, and writes
 * the ride row and the post-workout row through one WorkoutDatabase. It then sets
 * AppFlags.isFirstResume and finishes the screen.
 */
package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.EditTraining;

/**
 * EditTraining's save button: the ride and its post-workout row get the values on the screen
 * (the stop time follows from the start and the duration); the tracks and heart-rate zones stay as
 * loaded. Then the screen closes.
 */
public final class SaveClickListener implements View.OnClickListener {
    public final EditTraining editTraining;
    public final int id;
    public final WorkoutData workout;
    public final PostWorkoutData postWorkout;

    public SaveClickListener(EditTraining editTraining, int id, WorkoutData workout, PostWorkoutData postWorkout) {
        this.editTraining = editTraining;
        this.id = id;
        this.workout = workout;
        this.postWorkout = postWorkout;
    }

    @Override
    public final void onClick(View view) {
        EditTraining e = editTraining;
        e.title = e.titleText.getText().toString();
        e.note = e.noteText.getText().toString();
        // Stop time in minutes after midnight, wrapped at 24 h: a start of 23:30 and a 45-minute
        // duration give (1410 + 45) % 1440 = 15, shown as 00:15.
        long stopMinutes = (e.hours * 60 + e.minutes + Math.round(e.duration / 60000)) % (24 * 60);
        String start = String.format("%02d:%02d", e.hours, e.minutes);
        String stop = String.format("%02d:%02d", stopMinutes / 60, stopMinutes % 60);
        WorkoutDatabase db = new WorkoutDatabase(e);
        // The month is written as e.month + 1, and the route, speed, elevation, distance and
        // heart-rate arrays are passed back from the loaded row.
        db.updateWorkout(id, e.distance, e.calories, e.duration, e.maxSpeed, e.elevationLoss, e.elevationGain, e.minElevation, e.maxElevation,
                start, stop, e.year, e.month + 1, e.dayOfMonth, workout.latlonArray, workout.speedArray, workout.elevationArray,
                workout.distanceArray, e.bicycle, workout.heartRateArray);
        // id ties the post-workout row to the ride just updated.
        db.updatePostWorkout(e.postWorkoutId, e.feel, e.route, e.weather, e.temperature, e.title, e.note, e.avgHeartRate, e.maxHeartRate,
                postWorkout.zone1Perc, postWorkout.zone2Perc, postWorkout.zone3Perc, postWorkout.zone4Perc, postWorkout.zone5Perc,
                e.windDirection, id, e.windSpeed, e.imagePath, e.effort);
        db.close();
        AppFlags.isFirstResume = true;
        e.finish();
    }
}
