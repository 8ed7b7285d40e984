/*
 * Reads the ride and its post-workout title for Report.reportId from a new WorkoutDatabase on each
 * click, then starts a screen with extras. Code 0 passes times, the date label, max speed, display
 * settings and the title. Code 1 passes the id, times, label, units, speeds, distance,
 * whole-minute duration and the privacy zone read from preferences.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renreto.fitness.cycling.bike.Report;
import com.renreto.fitness.cycling.bike.Report1LargeMap;
import com.renreto.fitness.cycling.bike.Report1VideoSettings;

/**
 * The buttons on the map page of Report (ReportFragment2): 0 the zoom button opens the ride on
 * Report1LargeMap, 1 the video button opens the route video's settings, Report1VideoSettings.
 */
public final class ClickHandler implements View.OnClickListener {
    public final ReportFragment2 report;
    public final byte code;

    public ClickHandler(ReportFragment2 report, byte code) {
        this.report = report;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        // Both codes read on the UI thread and close the database before using the results.
        WorkoutDatabase db = new WorkoutDatabase(report.activity);
        WorkoutData ride = db.getWorkout(Report.reportId);
        PostWorkoutData notes = db.getPostWorkoutTitle(Report.reportId);
        db.close();
        switch (code) {
            case 0: {
                Intent intent = new Intent(report.activity, Report1LargeMap.class);
                intent.putExtra("startTime", ride.startTime);
                intent.putExtra("stopTime", ride.stopTime);
                intent.putExtra("date", report.trackText);
                intent.putExtra("maxSpeed", report.maxSpeed);
                intent.putExtra("isDarkModeOn", report.darkMode);
                intent.putExtra("units", report.units);
                intent.putExtra("mapType", report.mapType);
                intent.putExtra("workoutTitle", notes.title);
                report.activity.startActivity(intent);
                return;
            }
            case 1: {
                Intent intent = new Intent(report.activity, Report1VideoSettings.class);
                intent.putExtra("id", Report.reportId);
                intent.putExtra("startTime", ride.startTime);
                intent.putExtra("stopTime", ride.stopTime);
                intent.putExtra("date", report.trackText);
                intent.putExtra("units", report.units);
                intent.putExtra("avgSpeed", report.avgSpeed);
                intent.putExtra("maxSpeed", report.maxSpeed);
                intent.putExtra("distance", report.totalDistance);
                // Integer division drops leftover seconds, so 5,430,000 ms gives 90 minutes, not
                // 90.5.
                intent.putExtra("duration", ride.timeMilisec / 60000);
                // A privacy zone is set when it has a radius; the video hides the route inside it.
                intent.putExtra("isPrivacyZone", report.prefs.getInt("zoneRadius", 0) > 0);
                // A zero radius is sent here as well, alongside the false flag above.
                intent.putExtra("circleCenterRadius", report.prefs.getInt("zoneRadius", 0));
                // The zone centre falls back to 0.0 when the preference is absent.
                intent.putExtra("circleCenterLatitude", LabelHelper.getDoublePreference(0.0, report.prefs, "zoneLatitude"));
                intent.putExtra("circleCenterLongitude", LabelHelper.getDoublePreference(0.0, report.prefs, "zoneLongitude"));
                report.activity.startActivity(intent);
                return;
            }
            default:
        }
    }
}
