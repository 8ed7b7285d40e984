package unnamed;

import android.content.Intent;

import com.renreto.fitness.cycling.bike.Report;
import com.renreto.fitness.cycling.bike.Share;

/**
 * ShareReceiver's case for Report, kept apart while Report is not in the build: 4, the share
 * request broadcast ("com.renreto.fitness.cycling.shareR") of Report's share item (type 1), opens
 * Share with the ride that ReportFragment2 shows, in the stored units (km, km/h, m, duration in
 * ms). Once Report compiles, ShareReceiver's switch calls it.
 */
public final class ShareReceiverCases {
    public static void shareReport(ReportFragment2 report, Intent intent) {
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
    }
}
