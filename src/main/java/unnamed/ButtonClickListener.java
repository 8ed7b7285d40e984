package unnamed;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.renreto.fitness.cycling.bike.AddIntervalWorkout;
import com.renreto.fitness.cycling.bike.BatterySaverSet;
import com.renreto.fitness.cycling.bike.GPSService;
import com.renreto.fitness.cycling.bike.ImportImage;
import com.renreto.fitness.cycling.bike.IntervalWorkout;
import com.renreto.fitness.cycling.bike.PrivacyZone;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Share;
import com.renreto.fitness.cycling.bike.Workout;
import com.renreto.fitness.cycling.bike.WorkoutSetup;
import com.renreto.fitness.cycling.bike.WorkoutType;

/**
 * Clicks on IntervalWorkout: 0 the back arrow; 1 the add button opens AddIntervalWorkout for the
 * first empty user slot (ids 20 to 22), or says that the three are taken; 2 the OK of the dialog
 * that deletes a user plan (the dialog is the button's tag, the plan's key its title's tag); 3 that dialog's cancel.
 * Share: 0 the error dialog's OK, 1 the back arrow, 2 "choose a photo" opens ImportImage (type 4),
 * whose saved photo Share decodes when it resumes, 3 the "show the route" row, 4 the "show start
 * and finish" row (the rows turn their switch and draw the route again); turning start and finish
 * on with no privacy zone set warns, and the warning's button opens PrivacyZone (ClickDispatcher
 * case 28).
 * Workout: 0 the heart-rate button and 7 the music button; 1 OK and 3 Cancel of the finish dialog;
 * 2 "Visit web site" of the app-stopped dialog, 5 "Settings" of the battery dialog and 13 the
 * battery button open the battery-saver guide; 4 "Start now" of the countdown; 6 "Start" of the
 * battery dialog; 8 OK of the GPS-off dialog opens the location settings; 9 start, 10 stop, 11
 * pause/resume, 12 lock; 14 WorkoutSetup, 15 WorkoutType.
 * PrivacyZone: 0 the back arrow, 1 save stores the zone's centre and radius in "qA1sa2", 2 delete
 * removes it; both close the screen.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object target;
    public final byte code;

    public ButtonClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        if (target instanceof Workout) {
            workout((Workout) target);
            return;
        }
        if (target instanceof IntervalWorkout) {
            IntervalWorkout intervalWorkout = (IntervalWorkout) target;
            switch (code) {
                case 0:
                    intervalWorkout.finish();
                    return;
                case 1:
                    String[] keys = {"user_workout1", "user_workout2", "user_workout3"};
                    for (int i = 0; i < keys.length; i++) {
                        if (intervalWorkout.prefs.getString(keys[i], "").equals("")) {
                            Intent intent = new Intent(intervalWorkout, AddIntervalWorkout.class);
                            intent.putExtra("customID", 20 + i);
                            intervalWorkout.startActivity(intent);
                            return;
                        }
                    }
                    Toast.makeText(intervalWorkout, intervalWorkout.getString(R.string.maxUserWorkouts), Toast.LENGTH_SHORT).show();
                    return;
                case 2:
                    AlertDialog dialog = (AlertDialog) view.getTag();
                    String key = (String) dialog.findViewById(R.id.dialogTitle).getTag();
                    intervalWorkout.prefs.edit().putString(key, "").apply();
                    dialog.dismiss();
                    intervalWorkout.loadWorkouts();
                    return;
                case 3:
                    ((AlertDialog) view.getTag()).dismiss();
                    return;
                default:
            }
        }
        if (target instanceof Share) {
            share((Share) target);
        }
        if (target instanceof PrivacyZone) {
            privacyZone((PrivacyZone) target);
        }
    }

    private void privacyZone(PrivacyZone privacyZone) {
        switch (code) {
            case 0:
                privacyZone.finish();
                return;
            case 1:
                if (privacyZone.zoneCenter == null) {
                    Toast.makeText(privacyZone, R.string.privacyZoneHint, Toast.LENGTH_SHORT).show();
                    return;
                }
                privacyZone.prefs.edit()
                        .putInt("zoneRadius", privacyZone.zoneRadius)
                        .putLong("zoneLatitude", Double.doubleToLongBits(privacyZone.zoneCenter.latitude))
                        .putLong("zoneLongitude", Double.doubleToLongBits(privacyZone.zoneCenter.longitude))
                        .apply();
                privacyZone.finish();
                return;
            case 2:
                privacyZone.prefs.edit().remove("zoneRadius").remove("zoneLatitude").remove("zoneLongitude").apply();
                privacyZone.finish();
                return;
            default:
        }
    }

    private void share(Share share) {
        switch (code) {
            case 0:
                share.errorDialog.dismiss();
                return;
            case 1:
                share.finish();
                return;
            case 2:
                Share.pendingPath = "";
                share.pendingShare = true;
                share.startActivity(new Intent(share, ImportImage.class).putExtra("type", 4));
                return;
            case 3:
                share.showRouteSwitch.setChecked(!share.showRouteSwitch.isChecked());
                share.drawRoute();
                return;
            case 4:
                share.showStartFinishSwitch.setChecked(!share.showStartFinishSwitch.isChecked());
                share.drawRoute();
                if (share.showStartFinishSwitch.isChecked() && share.zoneRadius == 0) {
                    View v = share.getLayoutInflater().inflate(R.layout.dialog_confirm_action, null);
                    ((android.widget.ImageView) v.findViewById(R.id.dialogIcon)).setImageResource(R.drawable.ic_dialog_warning);
                    ((android.widget.TextView) v.findViewById(R.id.dialogTitle)).setText(R.string.privacyZoneTitle);
                    ((android.widget.TextView) v.findViewById(R.id.dialogMessage)).setText(R.string.privacyZoneWarning);
                    AppCompatButton cancel = v.findViewById(R.id.dialogNegativeButton);
                    AppCompatButton zone = v.findViewById(R.id.dialogPositiveButton);
                    cancel.setText(R.string.Cancel);
                    zone.setText(R.string.privacyZoneTitle);
                    share.loadingDialog = new AlertDialog.Builder(share, R.style.ConfirmationDialogTheme).setView(v).create();
                    cancel.setOnClickListener(x -> share.loadingDialog.dismiss());
                    zone.setOnClickListener(new ClickDispatcher(new PrivacyZoneListener(share), (byte) 28));
                    share.loadingDialog.show();
                }
                return;
            default:
        }
    }

    private void workout(Workout workout) {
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
    private static void openBatteryGuide(Workout workout) {
        Intent guide = new Intent(workout, BatterySaverSet.class);
        guide.putExtra("type", 2);
        workout.startActivity(guide);
    }
}
