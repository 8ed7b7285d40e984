/*
 * Turns a seek bar's progress into a value on one of four screens, chosen by code. Target is cast
 * to that screen's class, so the code passed with a target must match its type, or the cast throws
 * ClassCastException. The effort bars add one to the 0-based progress, while the speed bar stores
 * it unchanged.
 */
package unnamed;

import android.widget.SeekBar;

import com.renreto.fitness.cycling.bike.AddManually;
import com.renreto.fitness.cycling.bike.EditTraining;
import com.renreto.fitness.cycling.bike.PostWorkout;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Report1VideoSettings;

/**
 * Seek bar changes. Cases:
 * 0 - AddManually's effort bar: progress 0 to 9 is effort 1 to 10, shown with its word;
 * 1 - EditTraining's effort bar: progress 0 to 9 is effort 1 to 10, shown with its label;
 * 2 - PostWorkout's effort bar: progress 0 to 9 is effort 1 to 10;
 * 3 - Report1VideoSettings' animation speed, 0 to 6.
 */
public final class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Object target;
    public final byte code;

    public SpeedSeekListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so a setProgress call made by the code lands here too and sets
        // the same fields.
        switch (code) {
            case 1:
                EditTraining editTraining = (EditTraining) target;
                // Progress 4 gives effort 5, shown as "5 - " followed by effortLabelFor(5).
                editTraining.effort = progress + 1;
                editTraining.effortText.setText(editTraining.effort + " - " + editTraining.effortLabelFor(editTraining.effort));
                return;
            case 0:
                AddManually addManually = (AddManually) target;
                addManually.effortLevel = progress + 1;
                addManually.tvEffortNumber.setText(addManually.effortLevel + " - " + addManually.effortLabel(addManually.effortLevel));
                return;
            case 2:
                PostWorkout postWorkout = (PostWorkout) target;
                postWorkout.effort = progress + 1;
                // Progress 4 shows the Effort string followed by ": 5".
                postWorkout.effortNumberText.setText(postWorkout.getResources().getString(R.string.Effort) + ": " + postWorkout.effort);
                return;
            case 3:
                ((Report1VideoSettings) target).animSpeed = progress;
                return;
            // Unknown codes leave every target unchanged.
            default:
        }
    }

    /**
     * Only value changes matter, so the start and end of a touch need no work.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
