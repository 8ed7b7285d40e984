/*
 * Turns clicks on the interval-plan editor into actions chosen by code. Three codes open the same
 * segment dialog, each with its own kind. Save reads the name field, checks the segment list,
 * totals duration and distance over all segments, and writes the plan as JSON into shared
 * preferences before closing. The totals loop casts each segment to IntervalItem.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renreto.fitness.cycling.bike.AddIntervalWorkout;
import com.renreto.fitness.cycling.bike.R;

/**
 * Clicks on AddIntervalWorkout: 0 the back arrow; 1 the warm-up row, 2 the cool-down row and 3
 * "Add interval" open the interval dialog; 4 "Save" stores the plan under the user slot of its
 * customID (20 to 22) and closes, refusing a plan without name or segment; 5 the dialog's cancel.
 */
public final class AddIntervalClickListener implements View.OnClickListener {
    public final Object target;
    public final byte code;

    public AddIntervalClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        AddIntervalWorkout add = (AddIntervalWorkout) target;
        switch (code) {
            case 0:
                add.finish();
                return;
            case 1:
                add.showAddIntervalDialog(1);
                return;
            case 2:
                add.showAddIntervalDialog(2);
                return;
            case 3:
                add.showAddIntervalDialog(3);
                return;
            case 4:
                add.title = add.workoutName.getText().toString().trim();
                // The empty-plan check comes first, so a plan with neither a name nor a segment
                // shows only the segment message.
                if (add.intervals.isEmpty()) {
                    Toast.makeText(add, add.getString(R.string.emptyIntervalWorkout), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (add.title.isEmpty()) {
                    Toast.makeText(add, add.getString(R.string.enterWorkoutName), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The totals are reset before summing, so saving twice does not count the segments
                // twice.
                add.totalDuration = 0;
                add.distance = 0;
                for (Object segment : add.intervals) {
                    add.totalDuration += ((IntervalItem) segment).getDuration();
                    add.distance += ((IntervalItem) segment).getDistance();
                }
                // The distance is cast to long here, which drops any fraction: 12.7 becomes 12.
                WorkoutPlan plan = new WorkoutPlan(add.customId, add.title, add.intervalListText.getText().toString(),
                        add.totalDuration, (long) add.distance, add.intervals);
                // The key number is customId minus 19, so 20 gives "user_workout1" and 22 gives
                // "user_workout3". Saving under a slot that is already used replaces that plan.
                // apply writes in the background, so finish does not wait for the write.
                add.prefs.edit().putString("user_workout" + (add.customId - 19), new Gson().toJson(plan)).apply();
                add.finish();
                return;
            case 5:
                add.intervalDialog.dismiss();
                return;
            default:
        }
    }
}
