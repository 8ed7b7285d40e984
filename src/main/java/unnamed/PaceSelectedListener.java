package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renreto.fitness.cycling.bike.AddIntervalWorkout;

/**
 * Code 0: the pace spinner of AddIntervalWorkout's interval dialog; 0 slow, 1 medium, 2 fast.
 */
public final class PaceSelectedListener implements AdapterView.OnItemSelectedListener {
    public final Object target;
    public final byte code;

    public PaceSelectedListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (code) {
            case 0:
                ((AddIntervalWorkout) target).selectedPace = (byte) position;
                return;
            default:
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
