/*
 * Answers the three buttons of GoalsAll. The target is cast to GoalsAll before the switch, so
 * every code needs a GoalsAll target.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renreto.fitness.cycling.bike.CreateGoal;
import com.renreto.fitness.cycling.bike.GoalsAll;

import java.util.ArrayList;

/**
 * Clicks on GoalsAll: 0 the back arrow, 1 "Create goal", 2 the OK of the dialog that ends the goal
 * whose ID the button carries as its tag.
 */
public final class GoalsAllClickListener implements View.OnClickListener {
    public final Object target;
    public final byte code;

    public GoalsAllClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        GoalsAll goalsAll = (GoalsAll) target;
        switch (code) {
            case 0:
                goalsAll.finish();
                return;
            case 1:
                goalsAll.startActivity(new Intent(goalsAll, CreateGoal.class));
                return;
            case 2:
                WorkoutDatabase db = new WorkoutDatabase(goalsAll);
                for (GoalData goal : (ArrayList<GoalData>) db.getGoals()) {
                    // The tag is the goal's ID, set as an Integer by the long-press dialog, not a
                    // list position, so the match does not depend on the list's order.
                    if (goal.id == (Integer) view.getTag()) {
                        GoalLoadThread.end(db, goal, db.getMaxWorkoutId());
                    }
                }
                db.close();
                // The dialog closes only after the goal is written. The list is then rebuilt on
                // DataLoadThread case 9, with completedCount set back to 0 first.
                goalsAll.confirmDialog.dismiss();
                goalsAll.completedCount = 0;
                new DataLoadThread(goalsAll, (byte) 9).start();
                return;
            default:
        }
    }
}
