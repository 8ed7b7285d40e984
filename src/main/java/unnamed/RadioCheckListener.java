/*
 * Turns the checked radio button into a zone radius and its option index on PrivacyZone, then
 * redraws the zone.
 */
package unnamed;

import android.widget.RadioGroup;

import com.renreto.fitness.cycling.bike.PrivacyZone;
import com.renreto.fitness.cycling.bike.R;

/**
 * PrivacyZone's radius options: 200 m, 400 m and 600 m (650, 1310 and 1970 ft), kept with the
 * index of the option.
 */
public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final PrivacyZone privacyZone;

    public RadioCheckListener(PrivacyZone privacyZone) {
        this.privacyZone = privacyZone;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radioButton1) {
            privacyZone.zoneRadius = 200;
            privacyZone.selectedRadiusIndex = 0;
        } else if (checkedId == R.id.radioButton2) {
            privacyZone.zoneRadius = 400;
            privacyZone.selectedRadiusIndex = 1;
        } else {
            privacyZone.zoneRadius = 600;
            privacyZone.selectedRadiusIndex = 2;
        }
        // Redrawn only after both fields are set, so the drawing uses the new radius.
        privacyZone.drawZone();
    }
}
