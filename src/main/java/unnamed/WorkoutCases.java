package unnamed;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.renreto.fitness.cycling.bike.BatterySaverSet;
import com.renreto.fitness.cycling.bike.GPSService;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Workout;
import com.renreto.fitness.cycling.bike.WorkoutSetup;
import com.renreto.fitness.cycling.bike.WorkoutType;

/**
 * Workout's cases of the shared listeners, kept apart while Workout is not in the build. Once it
 * compiles, each listener calls them: ButtonClickListener for a Workout target
 * (buttonClick(workout, code)), ActionClickListener case 22 (actionClick), ScreenCallback case 3
 * (backPressed), DelayedTask case 21 (delayedRun), InitTimer's Workout form (initFinish) and
 * ShareReceiver case 5 (shareReceived).
 */
public final class WorkoutCases {

    /**
     * ButtonClickListener on Workout: 0 the heart-rate button and 7 the music button; 1 OK and 3
     * Cancel of the finish dialog; 2 "Visit web site" of the app-stopped dialog, 5 "Settings" of
     * the battery dialog and 13 the battery button open the battery-saver guide; 4 "Start now"
     * of the countdown; 6 "Start" of the battery dialog; 8 OK of the GPS-off dialog opens the
     * location settings; 9 start, 10 stop, 11 pause/resume, 12 lock; 14 WorkoutSetup, 15
     * WorkoutType.
     */
    public static void buttonClick(Workout workout, byte code) {
        switch (code) {
            case 0:
                // No heart-rate sensor can be paired here, as on WorkoutSetup's sensor row.
                Toast.makeText(workout, workout.getString(R.string.noDeviceFound), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                Workout.dismissDialog(workout.finishDialog);
                workout.finishDialog = null;
                workout.stopRecording(false);
                return;
            case 2:
                workout.appStoppedDialog.dismiss();
                openBatteryGuide(workout);
                return;
            case 3:
                workout.finishDialog.dismiss();
                return;
            case 4:
                workout.countdownDialog.dismiss();
                workout.startRecording(-1);
                return;
            case 5:
                workout.batteryDialog.dismiss();
                openBatteryGuide(workout);
                return;
            case 6:
                workout.batteryDialog.dismiss();
                workout.showCountdownDialog();
                return;
            case 7:
                try {
                    workout.startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            case 8:
                workout.deleteDialog.dismiss();
                workout.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                return;
            case 9:
                // Without the location permission the rider is asked for it first;
                // PermissionResultListener case 0 goes on from there.
                if (workout.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    workout.locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION, null);
                    return;
                }
                LocationManager locationManager = (LocationManager) workout.getSystemService(Context.LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    workout.showDeleteDialog(R.string.gpsOffTitle, R.string.gpsOffText);
                    return;
                }
                workout.showBatteryDialog();
                return;
            case 10:
                if (workout.isLocked) {
                    workout.showUnlockWarning();
                } else if (workout.isAskFinishWorkout) {
                    if (workout.finishDialog != null && workout.finishDialog.isShowing()) return;
                    DialogHolder h = workout.createConfirmDialog(R.color.dialog_exit_background, R.drawable.ic_dialog_confirm, R.string.finishWorkoutTitle, R.string.finishWorkoutText, R.string.Cancel, R.string.OK, R.drawable.bg_dialog_button_exit, true);
                    workout.finishDialog = (AlertDialog) h.dialog;
                    ((AppCompatButton) h.negativeButton).setOnClickListener(new ButtonClickListener(workout, (byte) 3));
                    ((AppCompatButton) h.positiveButton).setOnClickListener(new ButtonClickListener(workout, (byte) 1));
                    workout.finishDialog.setOnDismissListener(new DialogDismissListener(workout, (byte) 0));
                    workout.finishDialog.show();
                    workout.resizeDialog(workout.finishDialog);
                } else {
                    workout.stopRecording(false);
                }
                return;
            case 11:
                if (workout.isLocked) {
                    workout.showUnlockWarning();
                    return;
                }
                // GPSService adds nothing while paused; the screen's clock stops with it.
                GPSService.isPaused = !GPSService.isPaused;
                workout.updateButtons();
                return;
            case 12:
                workout.isLocked = !workout.isLocked;
                workout.updateButtons();
                return;
            case 13:
                openBatteryGuide(workout);
                return;
            case 14:
                workout.startActivity(new Intent(workout, WorkoutSetup.class));
                return;
            case 15:
                workout.startActivity(new Intent(workout, WorkoutType.class));
                return;
            default:
        }
    }

    /** The battery-saver guide, opened from outside the onboarding (type 2: its last button exits). */
    public static void openBatteryGuide(Workout workout) {
        Intent guide = new Intent(workout, BatterySaverSet.class);
        guide.putExtra("type", 2);
        workout.startActivity(guide);
    }

    /** ActionClickListener case 22: the watch button; no watch can be connected here. */
    public static void actionClick(Workout workout, byte code) {
        Toast.makeText(workout, workout.getString(R.string.noDeviceFound), Toast.LENGTH_SHORT).show();
    }

    /**
     * ScreenCallback case 3: back refuses while the screen is locked; otherwise the screen closes
     * and a running recording goes on in GPSService (opening Workout again reattaches to it).
     */
    public static void backPressed(Workout workout) {
        if (workout.isLocked) {
            workout.showUnlockWarning();
        } else {
            workout.finish();
        }
    }

    /**
     * DelayedTask case 21: the wait for the interstitial is over; PostWorkout opens without it.
     */
    public static void delayedRun(Workout workout) {
        workout.postWorkoutTask = null;
        workout.adWaitExpired = true;
        workout.tryOpenPostWorkout();
    }

    /**
     * InitTimer for Workout: the map and the banner are set up just after the screen is created.
     * The map view then follows the activity's lifecycle (mapCreated).
     */
    public static void initFinish(Workout workout, Bundle savedInstanceState) {
        if (workout.isFinishing() || workout.isDestroyed()) return;
        workout.mapView.onCreate(savedInstanceState);
        workout.mapCreated = true;
        if (workout.isStarted) workout.mapView.onStart();
        if (workout.isActivityResumed) workout.mapView.onResume();
        workout.mapView.getMapAsync(workout);
        if (!workout.prefs.getBoolean("subscribed", false) && workout.adView != null) {
            workout.adView.loadAd(new AdRequestBuilder(new AdConfig((byte) 1)));
        }
    }

    /**
     * ShareReceiver case 5: Workout hears GPSService's answer to its stop request. A saved ride
     * (WORKOUT_SAVED) is handed to PostWorkout with its heart rates and start hour; a failed save
     * ends the wait and says so. An answer to another stop request is ignored.
     */
    public static void shareReceived(Workout w, Intent intent) {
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
