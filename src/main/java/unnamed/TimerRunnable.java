package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.SystemClock;

import com.renreto.fitness.cycling.bike.GPSService;
import com.renreto.fitness.cycling.bike.Workout;

import java.util.Date;

/**
 * Workout's repeating work while it shows a recording. Cases:
 * 0 - on the watch thread, once a second: the ride's figures are queued for the watch session;
 * 1 - on the main thread, once a second: the time ridden (paused and auto-paused seconds do not
 *     count: the start moves on with them), average speed, paces and the clock into the slots,
 *     and the GPS sign back to searching when the last fix is over 10 s old.
 */
public final class TimerRunnable implements Runnable {
    public final Workout target;
    public final byte code;

    public TimerRunnable(Workout target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        Workout w = target;
        switch (code) {
            case 0: {
                if (w.watchRunnable != this || !GPSService.isBound) return;
                SessionManager sessionManager = SessionManager.get(w);
                if (sessionManager.active) {
                    sessionManager.send("data", new double[]{w.distanceKm, w.currentSpeed, w.caloriesKcal});
                    w.commandCount++;
                }
                Handler handler = w.watchHandler;
                if (handler != null) handler.postDelayed(this, 1000);
                return;
            }
            case 1: {
                if (w.timerTick != this || !GPSService.isBound) return;
                if (GPSService.isPaused || w.isAutoPaused) {
                    w.startTimeMillis += 1000;
                    w.prefs.edit().putLong("startTimeMiliSec", Double.doubleToRawLongBits(w.startTimeMillis)).apply();
                }
                long elapsed = Math.max(0, (long) (SystemClock.elapsedRealtime() - w.startTimeMillis));
                w.durationText = DurationFormatter.formatDuration(elapsed / 60000.0);
                double hours = elapsed / 3600000.0;
                w.avgSpeed = hours > 0 ? w.distanceKm / hours : 0.0;
                if (w.showsPace) {
                    double factor = "Imperial".equalsIgnoreCase(w.units) ? 0.621371 : 1.0;
                    w.pacePerKm = paceSeconds(w.currentSpeed * factor);
                    w.avgPace = paceSeconds(w.avgSpeed * factor);
                    w.maxPace = paceSeconds(w.maxSpeed * factor);
                    w.paceText = DurationFormatter.formatPace(w.pacePerKm);
                    w.avgPaceText = DurationFormatter.formatPace(w.avgPace);
                    w.maxPaceText = DurationFormatter.formatPace(w.maxPace);
                }
                if (w.showsTime) {
                    w.currentTimeText = w.timeFormat.format(new Date());
                }
                w.updateValues();
                // setValueText leaves the duration (code 2) to this tick.
                if (w.mainPos == 2) w.tvMain.setText(w.durationText);
                if (w.leftPos == 2) w.tvLeft.setText(w.durationText);
                if (w.centerPos == 2) w.tvCenter.setText(w.durationText);
                if (w.rightPos == 2) w.tvRight.setText(w.durationText);

                if (GPSService.isDisabled || !hasRecentFix(w)) {
                    w.lastAccuracy = 0;
                    w.updateGpsSignal(0);
                }
                if (w.timerHandler != null) w.timerHandler.postDelayed(this, 1000);
                return;
            }
            default:
        }
    }

    /** Seconds per distance unit at the speed (per hour); 0 while standing. */
    public static double paceSeconds(double speed) {
        return speed > 0 ? 3600.0 / speed : 0.0;
    }

    /** A GPS fix came in the last 10 seconds. */
    public static boolean hasRecentFix(Workout w) {
        if (w.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return false;
        Location last = ((LocationManager) w.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return last != null && SystemClock.elapsedRealtimeNanos() - last.getElapsedRealtimeNanos() <= 10_000_000_000L;
    }
}
