/*
 * Maps a seek bar's progress to a tire limit and writes it into the bicycle screen's fields and
 * label as the bar moves; the start-touch and stop-touch callbacks do nothing.
 */
package unnamed;

import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.AddNewBicycle;
import com.renreto.fitness.cycling.bike.EditBicycle;
import com.renreto.fitness.cycling.bike.R;

/**
 * Tire limit bars. Each step is 100 from 1000 on, in km or mi as the units say. Cases:
 * 0 - AddNewBicycle's;
 * 1 - EditBicycle's, which keeps the limit in km (distanceLimit) and colours it as it loads it.
 */
public final class ServiceLimitSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Object bicycle;
    public final TextView label;
    public final byte code;

    public ServiceLimitSeekListener(Object bicycle, TextView label, byte code) {
        this.bicycle = bicycle;
        this.label = label;
        this.code = code;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (code == 1) {
            EditBicycle edit = (EditBicycle) bicycle;
            boolean metric = edit.units.equalsIgnoreCase("Metric");
            // Progress 25 gives 1000 + 2500 = 3500 in the units shown.
            edit.limitInUnits = 1000 + progress * 100;
            // In miles the stored limit is converted to km: 3500 / 0.621371 rounds to 5633.
            edit.distanceLimit = metric ? edit.limitInUnits : (int) Math.round(edit.limitInUnits / 0.621371);
            label.setText(edit.limitInUnits + " " + edit.getString(metric ? R.string.km : R.string.mi));
            // Green up to 5000 km or 3100 mi, orange up to 7000 km or 4400 mi, red above; the mile
            // bounds are roughly the km bounds converted.
            label.setTextColor(Color.parseColor(edit.limitInUnits <= (metric ? 5000 : 3100) ? "#4CAF50" : edit.limitInUnits <= (metric ? 7000 : 4400) ? "#eb6434" : "#FF0000"));
            return;
        }
        AddNewBicycle add = (AddNewBicycle) bicycle;
        // The value stays in the displayed units here; SaveBicycleListener converts it to km on
        // save.
        add.serviceLimit = 1000 + progress * 100;
        boolean metric = add.units.equalsIgnoreCase("Metric");
        label.setText(add.serviceLimit + " " + add.getString(metric ? R.string.km : R.string.mi));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
