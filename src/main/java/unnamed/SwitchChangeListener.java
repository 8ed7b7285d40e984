/*
 * Responds to WorkoutSetup's switches. Each change sets the matching flag on the screen and writes
 * it to preferences under the key for that switch code. Any code other than 0 to 2 does nothing.
 */
package unnamed;

import android.widget.CompoundButton;

import com.renreto.fitness.cycling.bike.WorkoutSetup;

/**
 * WorkoutSetup's switches, stored under the keys Workout and GPSService read: 0 rotate map
 * (isMapRotationOn), 1 auto-pause (isAutoPauseOn), 2 keep screen on (isScreenOn).
 */
public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final byte code;

    public SwitchChangeListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The target must be a WorkoutSetup, otherwise this cast throws on the first toggle.
        WorkoutSetup setup = (WorkoutSetup) target;
        switch (code) {
            case 0:
                setup.mapRotation = isChecked;
                // The field keeps the current screen up to date, while the preference carries the
                // choice to later readers. apply writes in the background, without blocking the
                // click.
                setup.prefs.edit().putBoolean("isMapRotationOn", isChecked).apply();
                return;
            case 1:
                setup.autoPause = isChecked;
                setup.prefs.edit().putBoolean("isAutoPauseOn", isChecked).apply();
                return;
            case 2:
                setup.screenOn = isChecked;
                setup.prefs.edit().putBoolean("isScreenOn", isChecked).apply();
                return;
            // An unknown code changes neither the field nor the preferences.
            default:
        }
    }
}
