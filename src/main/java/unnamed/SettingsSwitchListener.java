/*
 * Mirrors each AppSettings switch into two places at once: the screen's own field and the stored
 * preference of the same name. Code picks the pair, so both always change together. Row taps in
 * SettingsClickListener2 call toggle() on these switches, which changes their state and reaches
 * this method too, so a tap on the row and a flip of the switch are stored the same way.
 */
package unnamed;

import android.widget.CompoundButton;

import com.renreto.fitness.cycling.bike.AppSettings;

/**
 * The switches of AppSettings, each stored under its key in "qA1sa2": 0 auto backup, 1 ask before
 * finishing a workout, 2 keep the screen on, 3 dark mode, 4 statistics with workouts, 5 auto-pause.
 */
public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final AppSettings target;
    public final byte code;

    public SettingsSwitchListener(AppSettings target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Each case sets the field first and then writes the preference, and returns at once.
        switch (code) {
            case 0:
                target.isAutoBackup = checked;
                LabelHelper.setBoolean(target.prefs, "isAutoBackup", checked);
                return;
            case 1:
                target.isAskFinishWorkout = checked;
                LabelHelper.setBoolean(target.prefs, "isAskFinishWorkout", checked);
                return;
            case 2:
                target.isScreenOn = checked;
                LabelHelper.setBoolean(target.prefs, "isScreenOn", checked);
                return;
            case 3:
                target.isDarkModeOn = checked;
                LabelHelper.setBoolean(target.prefs, "isDarkModeOn", checked);
                return;
            case 4:
                target.isStatWithWorkouts = checked;
                LabelHelper.setBoolean(target.prefs, "isStatWithWorkouts", checked);
                return;
            case 5:
                target.isAutoPauseOn = checked;
                LabelHelper.setBoolean(target.prefs, "isAutoPauseOn", checked);
                return;
            // Codes above 5 fall through here, so a switch wired with such a code changes neither
            // the field nor the preference.
            default:
        }
    }
}
