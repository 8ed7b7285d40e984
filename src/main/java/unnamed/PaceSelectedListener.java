package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renreto.fitness.cycling.bike.AddIntervalWorkout;
import com.renreto.fitness.cycling.bike.ChallengesShare;
import com.renreto.fitness.cycling.bike.RecordShare;
import com.renreto.fitness.cycling.bike.Report1VideoSettings;
import com.renreto.fitness.cycling.bike.Share;
import com.renreto.fitness.cycling.bike.WorkoutProgress;

/**
 * Spinner choices: 0 the pace of AddIntervalWorkout's interval dialog (0 slow, 1 medium, 2 fast);
 * 1 ChallengesShare's and 3 RecordShare's card colour (BACKGROUNDS, in the order of
 * challShareBackgrounds); 5 Report1VideoSettings' map type (1 to 4 in the order of mapType);
 * 7 WorkoutProgress's stat type, whose items follow statType 1 to 6 (distance,
 * time, average speed, max speed, elevation loss, elevation gain); 6 Share's map type (Normal,
 * Satellite, Terrain, Hybrid are "1" to "4"), where the spinner's own first selection keeps the type
 * the screen was opened with.
 */
public final class PaceSelectedListener implements AdapterView.OnItemSelectedListener {
    public static final int[] BACKGROUNDS = {0xFF0061a6, 0xFF2f7800, 0xFFcf3421, 0xFFbd085a, 0xFF760580, 0xFFb51635, 0xFF04827c, 0xFFdba91d};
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
            case 1:
                ((ChallengesShare) target).shareLayout.setBackgroundColor(BACKGROUNDS[position]);
                return;
            case 3:
                ((RecordShare) target).linearLay1.setBackgroundColor(BACKGROUNDS[position]);
                return;
            case 5:
                ((Report1VideoSettings) target).mapTypeForAnimation = position + 1;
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
