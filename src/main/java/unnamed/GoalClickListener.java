package unnamed;

import android.app.Activity;
import android.view.View;

import com.renreto.fitness.cycling.bike.Goals;

import java.util.ArrayList;

/**
 * Clicks on Goals: 0 the back arrow, 2 the goal button, which ends the running goal now. Case 1,
 * the share icon, comes with the Share screen.
 */
public final class GoalClickListener implements View.OnClickListener {
    public final Object target;
    public final byte code;

    public GoalClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                ((Activity) target).finish();
                return;
            case 2:
                Goals goals = (Goals) target;
                WorkoutDatabase db = new WorkoutDatabase(goals);
                for (GoalData goal : (ArrayList<GoalData>) db.getGoals()) {
                    if (goal.id == goals.goalId) {
                        GoalLoadThread.end(db, goal, db.getMaxWorkoutId());
                    }
                }
                db.close();
                new GoalLoadThread(goals, (byte) 1).start();
                return;
            default:
        }
    }
}
