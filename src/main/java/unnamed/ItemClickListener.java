package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renreto.fitness.cycling.bike.GPSService;
import com.renreto.fitness.cycling.bike.History;
import com.renreto.fitness.cycling.bike.HistoryChallengeActivity;
import com.renreto.fitness.cycling.bike.IntervalWorkout;
import com.renreto.fitness.cycling.bike.IntervalWorkoutDetails;
import com.renreto.fitness.cycling.bike.Report;

/**
 * Clicks on list rows: 3 History's rides, which open the report; 4 HistoryChallengeActivity's
 * rides, the one picked is the next ride's challenge; 5 a plan of IntervalWorkout, which opens its
 * IntervalWorkoutDetails.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final Object target;
    public final byte code;

    public ItemClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (code) {
            case 3: {
                // The list stays as it is on the way back, unless the report changed the ride.
                History history = (History) target;
                history.pendingReturn = true;
                Intent report = new Intent(history, Report.class);
                report.putExtra("id", ((HistoryEntry) parent.getItemAtPosition(position)).id);
                history.startActivity(report);
                return;
            }
            case 4: {
                // The ride picked is the one the next ride races against: a challenge of its
                // distance, as WorkoutSetup shows it.
                HistoryChallengeActivity challenge = (HistoryChallengeActivity) target;
                GPSService.workoutType = 5;
                GPSService.challengeDistance = ((HistoryEntry) parent.getItemAtPosition(position)).distance;
                challenge.finish();
                return;
            }
            case 5:
                IntervalWorkout intervalWorkout = (IntervalWorkout) target;
                Intent intent = new Intent(intervalWorkout, IntervalWorkoutDetails.class);
                intent.putExtra("id", ((WorkoutPlan) intervalWorkout.workouts.get(position)).getId());
                intervalWorkout.startActivity(intent);
                return;
            default:
        }
    }
}
