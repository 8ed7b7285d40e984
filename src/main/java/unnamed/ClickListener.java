/*
 * Routes the clicks on WorkoutSetup's rows, and the choices made in the dialogs those rows open,
 * through one class keyed by the code it was built with. For codes 2, 7, 8 and 9 the view click
 * builds a single-choice dialog with this same instance as its item listener. The picked item
 * therefore comes back to onClick(DialogInterface, int) under the same code, which stores it in
 * setup.prefs and updates the row text. Both handlers cast target to WorkoutSetup, so the listener
 * must always be built with one.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renreto.fitness.cycling.bike.ChooseValue;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.WorkoutSetup;
import com.renreto.fitness.cycling.bike.WorkoutType;

/**
 * Clicks on WorkoutSetup's rows, each stored under the key Workout reads: 0 rotate map, 1
 * auto-pause and 10 keep screen on flip their switch (SwitchChangeListener stores it); 2 voice
 * feedback (isVoiceNotifOn), 7 map type (mapType "1" normal, "2" satellite, "3" terrain, "4"
 * hybrid), 8 screen orientation (isOrientationPortrait) and 9 countdown (countDownTimer index 0
 * to 4) open a choice dialog that this listener answers under the same code; 4 the back arrow; 6
 * opens WorkoutType; 5 heart-rate sensor and 11 watch find no device here; 3 the stats layout
 * opens ChooseValue for Workout's main value, as Workout's long click does.
 */
public final class ClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * Cast to WorkoutSetup in both handlers, so any other object throws ClassCastException on the
     * first click.
     */
    public final Object target;
    public final byte code;

    public ClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        WorkoutSetup setup = (WorkoutSetup) target;
        switch (code) {
            case 0:
                setup.rotateMapSwitch.toggle();
                return;
            case 1:
                setup.autoPauseSwitch.toggle();
                return;
            case 2:
                showChoices(setup, R.string.voiceFeedback, new String[]{setup.getString(R.string.Off), setup.getString(R.string.On)},
                        setup.prefs.getBoolean("isVoiceNotifOn", false) ? 1 : 0);
                return;
            case 3:
                setup.startActivity(new Intent(setup, ChooseValue.class).putExtra("position", "main").putExtra("showType", setup.prefs.getInt("mainPos", 2)));
                return;
            case 4:
                setup.finish();
                return;
            case 5:
            case 11:
                Toast.makeText(setup, setup.getString(R.string.noDeviceFound), Toast.LENGTH_SHORT).show();
                return;
            case 6:
                setup.startActivity(new Intent(setup, WorkoutType.class));
                return;
            case 7:
                // mapType is stored as a string from 1 to 4, so the checked index is one less: a
                // stored "3" checks Terrain at index 2. A stored value that is not a number makes
                // parseInt throw.
                showChoices(setup, R.string.mapType, mapTypes(setup), Integer.parseInt(setup.prefs.getString("mapType", "1")) - 1);
                return;
            case 8:
                showChoices(setup, R.string.screenOrientation, new String[]{setup.getString(R.string.Portrait), setup.getString(R.string.Landscape)},
                        setup.prefs.getBoolean("isOrientationPortrait", true) ? 0 : 1);
                return;
            case 9:
                // The checked row comes from countDownIndex, which the dialog handler updates, not
                // from a fresh read of the preference.
                showChoices(setup, R.string.countDown, countDowns(setup), setup.countDownIndex);
                return;
            case 10:
                setup.screenOnSwitch.toggle();
                return;
            default:
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WorkoutSetup setup = (WorkoutSetup) target;
        // Set before the switch, so a code without a case of its own still records the picked
        // index.
        setup.lastChoice = which;
        switch (code) {
            case 2:
                setup.prefs.edit().putBoolean("isVoiceNotifOn", which == 1).apply();
                break;
            case 7:
                // Turns the index back into the stored string: which 0 writes "1" (normal), which
                // 3 writes "4" (hybrid).
                setup.prefs.edit().putString("mapType", (which + 1) + "").apply();
                setup.mapTypeText.setText(mapTypes(setup)[which]);
                break;
            case 8:
                setup.prefs.edit().putBoolean("isOrientationPortrait", which == 0).apply();
                break;
            case 9:
                setup.countDownIndex = which;
                setup.prefs.edit().putInt("countDownTimer", which).apply();
                setup.countDownText.setText(countDowns(setup)[which]);
                break;
            default:
        }
        // The dialog has no buttons, so a tap on any item is what closes it.
        dialog.dismiss();
    }

    public static String[] mapTypes(WorkoutSetup setup) {
        return new String[]{setup.getString(R.string.Normal), setup.getString(R.string.Satellite), setup.getString(R.string.Terrain), setup.getString(R.string.Hybrid)};
    }

    public static String[] countDowns(WorkoutSetup setup) {
        // One shared suffix for every entry, so index 3 reads "15", a space and the Seconds
        // string. The order must match the countDownTimer index 0 to 4.
        String seconds = " " + setup.getString(R.string.Seconds);
        return new String[]{setup.getString(R.string.Off), "5" + seconds, "10" + seconds, "15" + seconds, "30" + seconds};
    }

    public final void showChoices(WorkoutSetup setup, int title, String[] choices, int checked) {
        // The dialog is kept in activeDialog so the screen can reach the one showing; each new
        // dialog replaces the reference.
        setup.activeDialog = new AlertDialog.Builder(setup).setTitle(title).setSingleChoiceItems(choices, checked, this).create();
        setup.activeDialog.show();
    }
}
