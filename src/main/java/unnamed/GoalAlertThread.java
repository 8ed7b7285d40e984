package unnamed;

import android.media.AudioManager;
import android.media.ToneGenerator;

import java.util.ArrayList;

/**
 * Goal work off the UI thread for a GoalTracker. Cases:
 * 0 - EditTraining (and GPSService at a ride's start): loads the newest four stored goals into
 *     the tracker's slots with what the rides since each goal was set have already done;
 * 1 - GoalTracker.checkGoalsReached: a workout-count goal reached, sounds the alert;
 * 2 - GoalTracker.checkGoalProgress: a distance or calorie goal reached, sounds the alert;
 * 3 - Workout, while no ride is recorded: loads the goals and tells of a distance or calorie
 *     goal that the stored rides have already reached.
 */
public final class GoalAlertThread extends Thread {
    public final GoalTracker target;
    public final byte code;

    public GoalAlertThread(GoalTracker target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                loadGoals(target);
                return;
            case 3:
                loadGoals(target);
                target.checkGoalProgress(0.0, 0.0, 0.0);
                return;
            case 1:
            case 2:
                // The goal channel is silent, so the reached goal is told by a short tone.
                ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                tone.startTone(ToneGenerator.TONE_PROP_ACK, 600);
                try {
                    Thread.sleep(700);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                tone.release();
                return;
            default:
        }
    }

    /**
     * Slot i gets the goal's type, its target (currentValue) and, as counted from the rides after
     * its start ID, the distance (distanceGoal), calories (calorieGoal) and number of rides
     * (baseValue) done. A goal already marked reached stays inactive.
     */
    public static void loadGoals(GoalTracker tracker) {
        WorkoutDatabase db = new WorkoutDatabase(tracker.context);
        ArrayList<GoalData> goals = db.getGoals();
        int maxId = db.getMaxWorkoutId();
        int count = Math.min(4, goals.size());
        for (int i = 0; i < count; i++) {
            GoalData goal = goals.get(i);
            WorkoutData done = db.getRangeTotals(goal.startId, maxId);
            boolean active = goal.goalReached == 0;
            switch (i) {
                case 0:
                    tracker.goalMode1 = goal.goalType; tracker.currentValue1 = goal.goal; tracker.distanceGoal1 = done.distance;
                    tracker.calorieGoal1 = done.calories; tracker.baseValue1 = done.count; tracker.goalActive1 = active;
                    break;
                case 1:
                    tracker.goalMode2 = goal.goalType; tracker.currentValue2 = goal.goal; tracker.distanceGoal2 = done.distance;
                    tracker.calorieGoal2 = done.calories; tracker.baseValue2 = done.count; tracker.goalActive2 = active;
                    break;
                case 2:
                    tracker.goalMode3 = goal.goalType; tracker.currentValue3 = goal.goal; tracker.distanceGoal3 = done.distance;
                    tracker.calorieGoal3 = done.calories; tracker.baseValue3 = done.count; tracker.goalActive3 = active;
                    break;
                default:
                    tracker.goalMode4 = goal.goalType; tracker.currentValue4 = goal.goal; tracker.distanceGoal4 = done.distance;
                    tracker.calorieGoal4 = done.calories; tracker.baseValue4 = done.count; tracker.goalActive4 = active;
            }
        }
        db.close();
        tracker.goalCount = count;
    }
}
