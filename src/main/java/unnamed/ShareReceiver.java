package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Report;
import com.renreto.fitness.cycling.bike.Report1Video;
import com.renreto.fitness.cycling.bike.Share;
import com.renreto.fitness.cycling.bike.Workout;

/**
 * Code 3: RecordAnimationService's news for Report1Video: the recording started, finished with
 * its video (the intent's data), or failed.
 * Code 4: the share request broadcast ("com.renreto.fitness.cycling.shareR") of Report's share
 * item (type 1) opens Share with the ride that ReportFragment2 shows, in the user's units as
 * Share labels them (km or mi, km/h or mph, m or ft), the duration in ms.
 * Code 5: Workout hears GPSService's answer to its stop request. A saved ride (WORKOUT_SAVED) is
 * handed to PostWorkout with its heart rates and start hour; a failed save ends the wait and says
 * so. An answer to another stop request is ignored.
 */
public final class ShareReceiver extends BroadcastReceiver {
    public final Object target;
    public final byte code;

    public ShareReceiver(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (code) {
            case 3:
                Report1Video video = (Report1Video) target;
                String action = intent.getAction();
                if ("com.renreto.fitness.cycling.bike.action.ANIMATION_RECORDING_STARTED".equals(action)) {
                    video.recordingActive = true;
                } else if ("com.renreto.fitness.cycling.bike.action.ANIMATION_RECORDING_FINISHED".equals(action)) {
                    video.finishWithVideo(intent.getData());
                } else if ("com.renreto.fitness.cycling.bike.action.ANIMATION_RECORDING_ERROR".equals(action)) {
                    video.onRecordingStopped();
                }
                return;
            case 4:
                ReportFragment2 report = (ReportFragment2) target;
                if (intent.getIntExtra("type", 0) != 1) {
                    return;
                }
                WorkoutDatabase db = new WorkoutDatabase(report.activity);
                WorkoutData ride = db.getWorkout(Report.reportId);
                db.close();
                boolean metric = report.units.equalsIgnoreCase("Metric");
                double factor = metric ? 1.0 : 0.621371;
                double elevFactor = metric ? 1.0 : 3.28084;
                Intent share = new Intent(report.activity, Share.class);
                share.putExtra("id", Report.reportId);
                share.putExtra("units", report.units);
                share.putExtra("distance", report.totalDistance * factor);
                share.putExtra("duration", ride.timeMilisec);
                share.putExtra("date", report.trackText);
                share.putExtra("pace", report.previousPace);
                share.putExtra("calories", report.totalCalories);
                share.putExtra("avgSpeed", report.avgSpeed * factor);
                share.putExtra("maxSpeed", report.maxSpeed * factor);
                share.putExtra("elevationGain", report.elevationGainTotal * elevFactor);
                share.putExtra("elevationLoss", report.elevationLossTotal * elevFactor);
                share.putExtra("mapType", report.mapType);
                share.putExtra("isDarkModeOn", report.darkMode);
                report.activity.startActivity(share);
                return;
            case 5:
                workout((Workout) target, intent);
                return;
            default:
        }
    }

    private static void workout(Workout w, Intent intent) {
        String stopRequestId = intent.getStringExtra("stopRequestId");
        if (w.stopRequestId == null || !w.stopRequestId.equals(stopRequestId)) return;
        if ("com.renreto.fitness.cycling.bike.action.WORKOUT_SAVED".equals(intent.getAction())) {
            int id = intent.getIntExtra("id", 0);
            WorkoutDatabase db = new WorkoutDatabase(w);
            WorkoutData ride = db.getWorkout(id);
            db.close();
            // The stored start time is "HH:mm"; PostWorkout titles the ride by its hour.
            if (ride != null && ride.startTime != null && ride.startTime.length() >= 2) {
                w.startHour = Integer.parseInt(ride.startTime.substring(0, 2));
            }
            w.savedAvgHeartRate = intent.getIntExtra("avgHeartRate", 0);
            w.savedMaxHeartRate = intent.getIntExtra("maxHeartRate", 0);
            w.savedWorkoutId = id;
            w.tryOpenPostWorkout();
        } else {
            w.stopPending = false;
            w.stopRequestId = null;
            Toast.makeText(w, w.getString(R.string.workoutSaveFailed), Toast.LENGTH_LONG).show();
        }
    }
}
