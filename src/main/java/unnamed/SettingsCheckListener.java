/*
 * Copies a switch's checked state into one of two flags on the video settings screen, chosen by
 * code, so that the screen's click listener reads the current choice.
 */
package unnamed;

import android.widget.CompoundButton;

import com.renreto.fitness.cycling.bike.Report1VideoSettings;

/**
 * Report1VideoSettings' switches. Cases:
 * 0 - add images to the video (addImages);
 * 1 - hide the privacy zone (isPrivacyZone).
 */
public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Report1VideoSettings settings;
    public final byte code;

    public SettingsCheckListener(Report1VideoSettings settings, byte code) {
        this.settings = settings;
        this.code = code;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any code other than 0 or 1 leaves both flags as they were.
        switch (code) {
            case 0:
                settings.addImages = isChecked;
                return;
            case 1:
                // The privacy-zone row calls setChecked with the negated flag, which changes the
                // switch and lands here, so the flag follows both the row and the switch.
                settings.isPrivacyZone = isChecked;
                return;
            default:
        }
    }
}
