package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renreto.fitness.cycling.bike.AddIntervalWorkout;
import com.renreto.fitness.cycling.bike.ImportImage;
import com.renreto.fitness.cycling.bike.IntervalWorkout;
import com.renreto.fitness.cycling.bike.PrivacyZone;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Share;
import com.renreto.fitness.cycling.bike.Workout;

/**
 * Clicks on IntervalWorkout: 0 the back arrow; 1 the add button opens AddIntervalWorkout for the
 * first empty user slot (ids 20 to 22), or says that the three are taken; 2 the OK of the dialog
 * that deletes a user plan (the dialog is the button's tag, the plan's key its title's tag); 3 that dialog's cancel.
 * Share: 0 the error dialog's OK, 1 the back arrow, 2 "choose a photo" opens ImportImage (type 4),
 * whose saved photo Share decodes when it resumes, 3 the "show the route" row, 4 the "show start
 * and finish" row (the rows turn their switch and draw the route again).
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
            WorkoutCases.buttonClick((Workout) target, code);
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
                    // The plan's field would otherwise keep the deleted plan in the list.
                    if (key.equals("user_workout1")) {
                        intervalWorkout.userWorkout1 = null;
                    } else if (key.equals("user_workout2")) {
                        intervalWorkout.userWorkout2 = null;
                    } else {
                        intervalWorkout.userWorkout3 = null;
                    }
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
                return;
            default:
        }
    }
}
