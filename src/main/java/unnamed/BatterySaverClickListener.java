/*
 * Handles several BatterySaverSet buttons, with the byte passed at construction choosing the
 * action. Each case starts a system settings screen or toggles a view, then returns; any other
 * code does nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.renreto.fitness.cycling.bike.BatterySaverSet;
import com.renreto.fitness.cycling.bike.R;

/**
 * The buttons of BatterySaverSet: 0 shows or hides the instructions, 1 opens the location
 * settings, 2 the app's own settings page (auto start), 3 the battery saver settings, 4 the
 * battery optimisation settings.
 */
public final class BatterySaverClickListener implements View.OnClickListener {
    public final BatterySaverSet target;
    public final byte code;

    public BatterySaverClickListener(BatterySaverSet target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                View instructions = target.findViewById(R.id.tvInstruc);
                // Flips between VISIBLE and GONE; an INVISIBLE view counts as not visible and so
                // becomes VISIBLE.
                instructions.setVisibility(instructions.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            case 1:
                target.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                return;
            case 2:
                // The package: URI makes the details screen open on this app itself rather than on
                // a list of apps.
                target.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + target.getPackageName())));
                return;
            case 3:
                target.startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
                return;
            case 4:
                // Unlike cases 1 to 3, building and starting this intent is left to
                // BatterySaverSet itself.
                target.openBatterySettings();
                return;
            default:
        }
    }
}
