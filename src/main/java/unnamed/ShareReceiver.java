package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renreto.fitness.cycling.bike.Report;
import com.renreto.fitness.cycling.bike.Share;

/**
 * The share request broadcast ("com.renreto.fitness.cycling.shareR"): 4 Report's share item
 * (type 1) opens Share with the ride that ReportFragment2 shows, in the stored units (km, km/h, m,
 * duration in ms).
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
            case 4: {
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
            }
            default:
        }
    }
}
