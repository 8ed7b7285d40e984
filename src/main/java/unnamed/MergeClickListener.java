package unnamed;

import android.view.View;
import android.widget.Toast;

import com.renreto.fitness.cycling.bike.MergeWorkouts;
import com.renreto.fitness.cycling.bike.R;

/**
 * Clicks on MergeWorkouts. Cases:
 * 0 - back arrow: closes the screen;
 * 1 - merge button: merges the two rides (WorkoutLoadThread case 1) once; with fewer than two
 *     rides it only tells so.
 */
public final class MergeClickListener implements View.OnClickListener {
    public final MergeWorkouts target;
    public final byte code;

    public MergeClickListener(MergeWorkouts target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                target.finish();
                return;
            case 1:
                if (!target.canMerge || target.selectedIndex1 == null) {
                    Toast.makeText(target, R.string.MergeNeedsTwo, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cleared first, so a second tap cannot merge again.
                target.canMerge = false;
                new WorkoutLoadThread(target, (byte) 1).start();
                return;
            default:
        }
    }
}
