/*
 * Tracks up to four numbered goal slots, plus the single workout goal kept in static GPSService
 * fields, and posts a notification when one is reached. Each slot has a mode (0 distance, 1
 * calories, 2 workout count), an active flag and a current value compared against a threshold.
 * Reaching a slot clears its active flag, so later calls skip it. checkGoalProgress checks the
 * distance and calorie slots and the workout goal, and checkGoalsReached checks the workout-count
 * slots. Both send their messages through showGoalNotification and start a GoalAlertThread.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.renreto.fitness.cycling.bike.GPSService;
import com.renreto.fitness.cycling.bike.MainActivity;
import com.renreto.fitness.cycling.bike.R;

public final class GoalTracker {
    public final ContextWrapper context;
    /**
     * Fetched once in the constructor and used both to register the channel and to post.
     */
    public final NotificationManager notificationManager;
    /**
     * Rebuilt on every notification, so it holds the one posted last.
     */
    public NotificationCompat.Builder notificationBuilder;

    public double distanceGoal1, distanceGoal2, distanceGoal3, distanceGoal4;
    public double baseValue1, baseValue2, baseValue3, baseValue4;
    public double calorieGoal1, calorieGoal2, calorieGoal3, calorieGoal4;
    /**
     * Each slot is met once its current value is no greater than that slot's threshold plus the
     * amount passed in for the call.
     */
    public double currentValue1, currentValue2, currentValue3, currentValue4;
    public int savedDistanceA, savedDistanceB, savedDistanceC, savedDistanceD;
    public int savedTimeA, savedTimeB, savedTimeC, savedTimeD;
    public int lapCountA, lapCountB, lapCountC, lapCountD;
    public int savedCalorieA, savedCalorieB, savedCalorieC, savedCalorieD;

    public int counterA = 0, counterB = 0, counterC = 0, counterD = 0;
    public int counterE = 0, counterF = 0, counterG = 0, counterH = 0;

    // 0 = distance goal, 1 = calorie goal, 2 = workout count goal
    public int goalMode1 = 0, goalMode2 = 0, goalMode3 = 0, goalMode4 = 0;
    /**
     * When zero, both methods skip every slot check, but checkGoalProgress still checks the
     * GPSService goal.
     */
    public int goalCount = 0;

    /**
     * Latched when a slot is met; any one of the four is enough to trigger the shared distance or
     * calorie notification.
     */
    public boolean distanceGoalMet1 = false, distanceGoalMet2 = false;
    public boolean distanceGoalMet3 = false, distanceGoalMet4 = false;
    public boolean calorieGoalMet1  = false, calorieGoalMet2  = false;
    public boolean calorieGoalMet3  = false, calorieGoalMet4  = false;

    /**
     * Set only by checkGoalsReached, for workout-count slots.
     */
    public boolean goalReached1 = false, goalReached2 = false;
    public boolean goalReached3 = false, goalReached4 = false;

    public boolean goalActive1 = false, goalActive2 = false;
    public boolean goalActive3 = false, goalActive4 = false;

    /**
     * Once set, later calls skip that kind of notification, even when further slots of the same
     * kind are met.
     */
    public boolean distanceNotified = false;
    public boolean calorieNotified = false;
    public int notifyId = 0;
    /**
     * Records whether either notification fired during this call, so that only one alert thread
     * starts for both.
     */
    public boolean notifyPending = false;
    public boolean alertShown = false;

    public GoalTracker(ContextWrapper context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final void checkGoalsReached() {
        if (goalCount > 0) {
            boolean newlyReached = false;
            // Example: with baseValue1 = 4 and currentValue1 = 5, the check is 5 <= 5.0, so slot 1
            // is reached; with currentValue1 = 6 it would not be.
            if (goalActive1 && goalMode1 == 2 && currentValue1 <= baseValue1 + 1.0) { goalReached1 = true; goalActive1 = false; newlyReached = true; }
            if (goalActive2 && goalMode2 == 2 && currentValue2 <= baseValue2 + 1.0) { goalReached2 = true; goalActive2 = false; newlyReached = true; }
            if (goalActive3 && goalMode3 == 2 && currentValue3 <= baseValue3 + 1.0) { goalReached3 = true; goalActive3 = false; newlyReached = true; }
            if (goalActive4 && goalMode4 == 2 && currentValue4 <= baseValue4 + 1.0) { goalReached4 = true; goalActive4 = false; newlyReached = true; }

            // A reached slot is deactivated, so only a call that newly reaches a goal notifies
            // and starts an alert thread.
            if (newlyReached) {
                showGoalNotification(context.getResources().getString(R.string.Goal_reached_workouts));
                new GoalAlertThread(this, (byte) 1).start();
            }
        }
    }

    public final void showGoalNotification(String message) {
        String channelId = "com.renreto.fitness.cycling.bike.Goal";

        // Creating a channel whose id already exists does not duplicate it, so calling this for
        // every notification keeps a single high-importance channel with lights and vibration off.
        NotificationChannel channel = new NotificationChannel(channelId, "Goal notification", NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(false);
        channel.enableVibration(false);
        notificationManager.createNotificationChannel(channel);

        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setContentTitle(context.getResources().getString(R.string.GOAL));
        notificationBuilder.setContentText(message);
        notificationBuilder.setSmallIcon(R.drawable.cycling_notif);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setChannelId(channelId);

        Intent pendingIntent;
        pendingIntent = new Intent(context, MainActivity.class);
        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent activity;
        // API 31 and later require an explicit mutability flag; FLAG_UPDATE_CURRENT updates any
        // existing pending intent for request code 0 instead of making a second one.
        if (Build.VERSION.SDK_INT >= 31) {
            activity = PendingIntent.getActivity(context, 0, pendingIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            activity = PendingIntent.getActivity(context, 0, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        notificationBuilder.setContentIntent(activity);
        // Because the id is fixed at 124, each goal notification replaces the previous one instead
        // of stacking.
        notificationManager.notify(124, notificationBuilder.build());
    }

    public final void checkGoalProgress(double distance, double calories, double time) {
        if (goalCount > 0) {
            if (goalActive1) {
                if (goalMode1 == 0) {
                    // Example: with distanceGoal1 = 10, distance = 3 and currentValue1 = 12, the
                    // check is 12 <= 13, so the slot counts as met and is deactivated.
                    if (currentValue1 <= distanceGoal1 + distance) {
                        distanceGoalMet1 = true;
                        goalActive1 = false;
                    }
                } else if (goalMode1 == 1 && currentValue1 <= calorieGoal1 + calories) {
                    calorieGoalMet1 = true;
                    goalActive1 = false;
                }
            }
            if (goalActive2) {
                if (goalMode2 == 0) {
                    if (currentValue2 <= distanceGoal2 + distance) {
                        distanceGoalMet2 = true;
                        goalActive2 = false;
                    }
                } else if (goalMode2 == 1 && currentValue2 <= calorieGoal2 + calories) {
                    calorieGoalMet2 = true;
                    goalActive2 = false;
                }
            }
            if (goalActive3) {
                if (goalMode3 == 0) {
                    if (currentValue3 <= distanceGoal3 + distance) {
                        distanceGoalMet3 = true;
                        goalActive3 = false;
                    }
                } else if (goalMode3 == 1 && currentValue3 <= calorieGoal3 + calories) {
                    calorieGoalMet3 = true;
                    goalActive3 = false;
                }
            }
            if (goalActive4) {
                if (goalMode4 == 0) {
                    if (currentValue4 <= distanceGoal4 + distance) {
                        distanceGoalMet4 = true;
                        goalActive4 = false;
                    }
                } else if (goalMode4 == 1 && currentValue4 <= calorieGoal4 + calories) {
                    calorieGoalMet4 = true;
                    goalActive4 = false;
                }
            }

            // Checked after all four slots, so several slots met in one call still produce one
            // distance notification.
            if (!distanceNotified && (distanceGoalMet1 || distanceGoalMet2 || distanceGoalMet3 || distanceGoalMet4)) {
                showGoalNotification(context.getResources().getString(R.string.Goal_reached_distance));
                distanceNotified = true;
                notifyPending = true;
            }
            if (!calorieNotified && (calorieGoalMet1 || calorieGoalMet2 || calorieGoalMet3 || calorieGoalMet4)) {
                showGoalNotification(context.getResources().getString(R.string.Goal_reached_calories));
                calorieNotified = true;
                notifyPending = true;
            }
            // Cleared before the thread starts, so the next call starts a thread only if a new
            // notification fires.
            if (notifyPending) {
                notifyPending = false;
                new GoalAlertThread(this, (byte) 2).start();
            }
        }

        // Single goal of the running workout: type 0 distance, 1 calories, 2 time
        if (GPSService.goalStatus == 2) {
            // Only the branch matching goalType is tried; for example, type 2 with goalValue 600
            // fires once time reaches 600.
            if (GPSService.goalType == 0 && GPSService.goalValue <= distance) {
                showGoalNotification(context.getResources().getString(R.string.Goal_reached_distance));
                // Resetting the status to 1 moves it off 2, so later calls skip this block and the
                // goal notifies only once.
                GPSService.goalStatus = 1;
                GPSService.goalValue = 1.0;
                GPSService.goalType = 0;
            } else if (GPSService.goalType == 1 && GPSService.goalValue <= calories) {
                showGoalNotification(context.getResources().getString(R.string.Goal_reached_calories));
                GPSService.goalStatus = 1;
                GPSService.goalValue = 1.0;
                GPSService.goalType = 0;
            } else if (GPSService.goalType == 2 && GPSService.goalValue <= time) {
                showGoalNotification(context.getResources().getString(R.string.Goal_reached_time));
                GPSService.goalStatus = 1;
                GPSService.goalValue = 1.0;
                GPSService.goalType = 0;
            }
        }
    }
}
