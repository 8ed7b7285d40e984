package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renreto.fitness.cycling.bike.Report;
import com.renreto.fitness.cycling.bike.Report1Video;
import com.renreto.fitness.cycling.bike.Share;
import com.renreto.fitness.cycling.bike.Workout;

/**
 * Code 3: RecordAnimationService's news for Report1Video: the recording started, finished with
 * its video (the intent's data), or failed.
 * Code 4: the share request broadcast ("com.renreto.fitness.cycling.shareR") of Report's share
 * item (type 1) opens Share with the ride that ReportFragment2 shows, in the stored units (km,
 * km/h, m, duration in ms).
 * Code 5: Workout hears GPSService's answer to its stop request (WorkoutCases.shareReceived).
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
                Intent share = new Intent(report.activity, Share.class);
                share.putExtra("id", Report.reportId);
                share.putExtra("units", report.units);
                share.putExtra("distance", report.totalDistance);
                share.putExtra("duration", ride.timeMilisec);
                share.putExtra("date", report.trackText);
                share.putExtra("pace", report.previousPace);
                share.putExtra("calories", report.totalCalories);
                share.putExtra("avgSpeed", report.avgSpeed);
                share.putExtra("maxSpeed", report.maxSpeed);
                share.putExtra("elevationGain", report.elevationGainTotal);
                share.putExtra("elevationLoss", report.elevationLossTotal);
                share.putExtra("mapType", report.mapType);
                share.putExtra("isDarkModeOn", report.darkMode);
                report.activity.startActivity(share);
                return;
            case 5:
                WorkoutCases.shareReceived((Workout) target, intent);
                return;
            default:
        }
    }
}
