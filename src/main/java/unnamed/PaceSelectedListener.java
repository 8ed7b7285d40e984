package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renreto.fitness.cycling.bike.AddIntervalWorkout;
import com.renreto.fitness.cycling.bike.Share;
import com.renreto.fitness.cycling.bike.WorkoutProgress;

/**
 * Spinner choices: 0 the pace of AddIntervalWorkout's interval dialog (0 slow, 1 medium, 2 fast);
 * 7 WorkoutProgress's stat type, whose items follow statType 1 to 6 (distance,
 * time, average speed, max speed, elevation loss, elevation gain); 6 Share's map type (Normal,
 * Satellite, Terrain, Hybrid are "1" to "4"), where the spinner's own first selection keeps the type
 * the screen was opened with.
 */
public final class PaceSelectedListener implements AdapterView.OnItemSelectedListener {
    public final Object target;
    public final byte code;
    public boolean initialized;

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
            case 6:
                if (!initialized) {
                    initialized = true;
                    return;
                }
                Share share = (Share) target;
                share.mapType = String.valueOf(position + 1);
                share.applyMapStyle();
                return;
            case 7:
                WorkoutProgress progress = (WorkoutProgress) target;
                progress.statType = position + 1;
                progress.updateRows();
                return;
            default:
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
