package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.AddNewBicycle;
import com.renreto.fitness.cycling.bike.R;

/**
 * 0: AddNewBicycle's tire limit bar. Each step is 100 from 1000 on, in km or mi as the units
 * say, as EditBicycle reads the bar back.
 */
public final class ServiceLimitSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AddNewBicycle bicycle;
    public final TextView label;
    public final byte code;

    public ServiceLimitSeekListener(AddNewBicycle bicycle, TextView label, byte code) {
        this.bicycle = bicycle;
        this.label = label;
        this.code = code;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        bicycle.serviceLimit = 1000 + progress * 100;
        boolean metric = bicycle.units.equalsIgnoreCase("Metric");
        label.setText(bicycle.serviceLimit + " " + bicycle.getString(metric ? R.string.km : R.string.mi));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
