package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.WorkoutProgress;

/**
 * A click on one of WorkoutProgress's ten rows; index is the row's place, newest ride first.
 */
public final class RowClickListener implements View.OnClickListener {
    public final WorkoutProgress progress;
    public final int index;

    public RowClickListener(WorkoutProgress progress, int index) {
        this.progress = progress;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        progress.selectedIndex = index;
    }
}
