package unnamed;

import com.renreto.fitness.cycling.bike.Goals;
import com.renreto.fitness.cycling.bike.R;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

/**
 * Code 1 loads the goal of the Goals screen off the UI thread. The static methods are the rules of
 * a goal that GoalsAll's load shares: its progress, its reach and the end of its period.
 */
public final class GoalLoadThread extends Thread {
    public final Object target;
    public final byte code;

    public GoalLoadThread(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 1:
                loadGoal((Goals) target);
                return;
            default:
        }
    }

    /**
     * The goal's progress in its stored unit: km for type 0, kcal for 1, rides for 2.
     */
    public static double progress(GoalData goal, WorkoutData totals) {
        if (goal.goalType == 0) {
            return totals.distance;
        } else if (goal.goalType == 1) {
            return totals.calories;
        }
        return totals.count;
    }

    /**
     * Days from the goal's start day (day 0) to today. The stored month counts from 0, as
     * Calendar's does.
     */
    public static long daysSinceStart(GoalData goal, LocalDate today) {
        return ChronoUnit.DAYS.between(LocalDate.of(goal.startYear, goal.startMonth + 1, goal.startDay), today);
    }

    /**
     * Brings a running goal (STOP_ID 0) up to date and returns the totals of the rides it counts,
     * those after START_ID. It is reached once its progress meets the target, and it ends once its
     * numbDays days are over: STOP_ID becomes the newest ride, so an ended goal counts no later ride.
     */
    public static WorkoutData update(WorkoutDatabase db, GoalData goal, LocalDate today) {
        int maxId = db.getMaxWorkoutId();
        WorkoutData totals = db.getRangeTotals(goal.startId, goal.stopId == 0 ? maxId : goal.stopId);
        if (goal.stopId == 0) {
            int reached = progress(goal, totals) >= goal.goal ? 1 : goal.goalReached;
            boolean ended = daysSinceStart(goal, today) >= goal.numbDays;
            if (ended || reached != goal.goalReached) {
                goal.goalReached = reached;
                end(db, goal, ended ? maxId : 0);
            }
        }
        return totals;
    }

    /**
     * Writes the goal with the given STOP_ID; a non-zero one ends it.
     */
    public static void end(WorkoutDatabase db, GoalData goal, int stopId) {
        goal.stopId = stopId;
        db.updateGoal(goal.id, goal.startId, stopId, goal.numbDays, goal.goalType, goal.goal, goal.startYear, goal.startMonth, goal.startDay, goal.goalReached);
        AppFlags.isFirstResume = true;
    }

    public static void loadGoal(final Goals screen) {
        WorkoutDatabase db = new WorkoutDatabase(screen);
        GoalData found = null;
        WorkoutData totals;
        try {
            for (GoalData goal : (ArrayList<GoalData>) db.getAllGoals()) {
                if (goal.id == screen.goalId) {
                    found = goal;
                }
            }
            if (found == null) {
                return;
            }
            totals = update(db, found, LocalDate.now());
        } finally {
            db.close();
        }
        final GoalData goal = found;
        screen.goalValue = goal.goal;
        screen.goalTypeIndex = goal.goalType;
        screen.startYear = goal.startYear;
        screen.startMonth = goal.startMonth;
        screen.startDay = goal.startDay;
        screen.totalDays = goal.numbDays;
        screen.dayCount = (int) Math.min(goal.numbDays, daysSinceStart(goal, LocalDate.now()) + 1);
        screen.remainingDays = goal.stopId == 0 ? goal.numbDays - screen.dayCount : 0;
        screen.progressValue = progress(goal, totals);
        screen.dayProgress = goal.goal > 0 ? Math.min(100.0, screen.progressValue * 100.0 / goal.goal) : 100.0;
        screen.workoutCount = totals.count;
        screen.distanceValue = totals.distance;
        screen.caloriesValue = totals.calories;
        screen.timeValue = totals.timeMilisec;
        screen.speedValue = totals.timeMilisec > 0 ? totals.distance / (totals.timeMilisec / 3600000.0) : 0.0;
        screen.paceValue = totals.distance > 0 ? totals.timeMilisec / 60000.0 / totals.distance : 0.0;
        screen.unitsIndex = screen.prefs.getString("units", "Metric").equalsIgnoreCase("Metric") ? 0 : 1;
        screen.goalTitle = screen.getString(goal.goalType == 0 ? R.string.DISTANCE : goal.goalType == 1 ? R.string.CALORIES : R.string.NUMB_OF_WORKOUT);
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showGoal(screen, goal.stopId == 0);
            }
        });
    }

    // Writes the fields loadGoal filled into the Goals views. Distances are km or mi, as the units.
    public static void showGoal(Goals screen, boolean running) {
        boolean metric = screen.unitsIndex == 0;
        double factor = metric ? 1.0 : 0.621371;
        String distUnit = screen.getString(metric ? R.string.km : R.string.mi);
        screen.dayGoalTitleText.setText(screen.goalTitle);
        if (screen.goalTypeIndex == 0) {
            screen.dayGoalProgressText.setText(String.format("%.1f / %.1f ", screen.progressValue * factor, screen.goalValue * factor) + distUnit);
        } else if (screen.goalTypeIndex == 1) {
            screen.dayGoalProgressText.setText(String.format("%.1f / %.1f ", screen.progressValue, screen.goalValue) + screen.getString(R.string.kcal));
        } else {
            screen.dayGoalProgressText.setText((int) screen.progressValue + " / " + (int) screen.goalValue);
        }
        screen.dayGoalText.setText((int) screen.dayProgress + "%");
        screen.dayProgressBar.setProgress((int) screen.dayProgress);
        screen.remainingDaysText.setText(screen.remainingDays + "");
        screen.totalDaysText.setText(screen.totalDays + "");
        screen.remainingDaysProgressBar.setProgress(screen.totalDays > 0 ? screen.dayCount * 100 / screen.totalDays : 100);
        screen.numberOfWorkoutsText.setText(screen.workoutCount + "");
        screen.distanceText.setText(String.format("%.1f", screen.distanceValue * factor));
        screen.distanceUnitsText.setText(distUnit);
        screen.caloriesText.setText(String.format("%.1f", screen.caloriesValue));
        screen.caloriesUnitsText.setText(screen.getString(R.string.kcal));
        screen.avgSpeedText.setText(String.format("%.1f", screen.speedValue * factor));
        screen.avgSpeedUnitsText.setText(screen.getString(metric ? R.string.kph : R.string.mph));
        screen.avgPaceText.setText(DurationFormatter.formatDuration(screen.paceValue / factor));
        screen.avgPaceUnitsText.setText(screen.getString(R.string.min) + "/" + distUnit);
        screen.goalChronometer.setText(DurationFormatter.formatDuration(screen.timeValue / 60000.0));
        screen.goalButton.setEnabled(running);
    }
}
