/*
 * Decides on each broadcast whether to post a training reminder, a weekly report notification,
 * both or neither, using per-day flags in the app's preferences and the current day of the week. A
 * posted notification opens Splash or WeekReport through a PendingIntent whose back stack follows
 * the manifest's parent-activity chain. Both paths create the two channels first and skip posting
 * when notification permission is missing. The receiver then finishes by calling
 * AppReminder.scheduleNextReminder.
 */
package com.renreto.fitness.cycling.bike;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.NotificationBuilder;
import unnamed.PermissionResultCallback;

public class ReminderReceiver extends BroadcastReceiver {

    /**
     * create WeeklyReportChannel and TrainingRemindChanel <br>
     */
    public static void createNotificationChannels(final Context context) {
        // These channel ids must match the channelId strings used in onReceive, or notifications
        // would target a channel that was never created. Both channels use high importance with
        // lights and vibration off.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            final String trainingReminderId = "training_reminders";
            final String weeklyReportId = "weekly_report";
            CharSequence name1 = "Training reminders";
            CharSequence name2 = "Weekly report";
            int importance1 = NotificationManager.IMPORTANCE_HIGH;
            int importance2 = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel1 = new NotificationChannel(trainingReminderId, name1, importance1);
            channel1.enableLights(false);
            channel1.enableVibration(false);
            NotificationChannel channel2 = new NotificationChannel(weeklyReportId, name2, importance2);
            channel2.enableLights(false);
            channel2.enableVibration(false);
            notificationManager.createNotificationChannel(channel1);
            notificationManager.createNotificationChannel(channel2);
        }
    }

    @Override
    public final void onReceive(final Context context, Intent intent) {
        PendingIntent pendingIntent = null;

        final SharedPreferences preferences = context.getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        // The day comes from the device's default time zone when the broadcast arrives; Calendar
        // numbers days from SUNDAY = 1 to SATURDAY = 7.
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Every flag defaults to false, so with nothing stored no notification is posted; bWeek
        // only matters on Sundays.
        boolean reminderMon = preferences.getBoolean("bMon", false);
        boolean reminderTue = preferences.getBoolean("bTue", false);
        boolean reminderWen = preferences.getBoolean("bWen", false);
        boolean reminderThu = preferences.getBoolean("bThu", false);
        boolean reminderFri = preferences.getBoolean("bFri", false);
        boolean reminderSat = preferences.getBoolean("bSat", false);
        boolean reminderSun = preferences.getBoolean("bSun", false);
        boolean reminderWeek = preferences.getBoolean("bWeek", false);


        // Training reminder
        if ((reminderMon && dayOfWeek == Calendar.MONDAY)
                || (reminderTue && dayOfWeek == Calendar.TUESDAY)
                || (reminderWen && dayOfWeek == Calendar.WEDNESDAY)
                || (reminderThu && dayOfWeek == Calendar.THURSDAY)
                || (reminderFri && dayOfWeek == Calendar.FRIDAY)
                || (reminderSat && dayOfWeek == Calendar.SATURDAY)
                || (reminderSun && dayOfWeek == Calendar.SUNDAY))  {

            // Skip notification if POST_NOTIFICATIONS permission not granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Permission not granted — skip notification
            } else {
                // Reached when an enabled day flag matches today and either the device is below
                // Android 13 or POST_NOTIFICATIONS is granted. On Android 13 and later without the
                // grant, nothing is posted, but the scheduling call at the end still runs.
                String contentTitle = context.getString(R.string.app_name);
                String contentText = context.getString(R.string.TrainingRem);

                createNotificationChannels(context);
                // The broadcast intent is overwritten; from here intent is the activity the
                // notification opens.
                intent = new Intent(context, Splash.class);
                String channelId = "training_reminders";

                // Build PendingIntent using TaskStackBuilder pattern
                {
                    // Follows the TaskStackBuilder pattern: every parent is inserted at the same
                    // index, so each older ancestor lands in front. If Splash declares parent P
                    // and P declares Q, the list becomes [Q, P], then [Q, P, Splash] once the
                    // target is added. An activity with no parent gives just [Splash].
                    ArrayList<Intent> intents = new ArrayList<>();
                    ComponentName componentName = intent.getComponent();
                    if (componentName == null) {
                        componentName = intent.resolveActivity(context.getPackageManager());
                    }
                    if (componentName != null) {
                        int insertIndex = intents.size();
                        try {
                            Intent parentIntent = NavUtils.getParentActivityIntent(context, componentName);
                            while (parentIntent != null) {
                                intents.add(insertIndex, parentIntent);
                                parentIntent = NavUtils.getParentActivityIntent(context, parentIntent.getComponent());
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                            // This exception propagates out of onReceive, so
                            // AppReminder.scheduleNextReminder at the end is not reached.
                            throw new IllegalArgumentException(e);
                        }
                    }
                    intents.add(intent);
                    if (intents.isEmpty()) {
                        PermissionResultCallback.log("No intents added to TaskStackBuilder; cannot getPendingIntent");
                        return;
                    }
                    Intent[] array = (Intent[]) intents.toArray(new Intent[0]);
                    // Only the bottom intent gets a copy with NEW_TASK, CLEAR_TASK and
                    // TASK_ON_HOME, so a tap starts a fresh task that replaces any existing one,
                    // and back from its root returns to the home screen.
                    array[0] = new Intent(array[0]).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                    // Request code 1 here and 2 for the weekly report keep the two PendingIntents
                    // distinct, so UPDATE_CURRENT on one cannot overwrite the other; IMMUTABLE
                    // keeps holders of the PendingIntent from changing its intents.
                    pendingIntent = PendingIntent.getActivities(context, 1, array,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT, null);
                }

                NotificationBuilder nBuilder = new NotificationBuilder(context, channelId);
                nBuilder.contentTitle = NotificationBuilder.fromHtml(contentTitle);
                nBuilder.contentText = NotificationBuilder.fromHtml(contentText);
                nBuilder.notification.icon = R.drawable.cycling_notif;
                // AUTO_CANCEL removes the notification once it is tapped; the high priority
                // matters on versions that use priority instead of channel importance.
                nBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                nBuilder.priority = Notification.PRIORITY_HIGH;
                nBuilder.contentIntent = pendingIntent;

                // Id 124 differs from 125 below, so on a Sunday a training reminder and a weekly
                // report both stay visible; posting the same id again replaces the earlier
                // notification.
                final int notificationId = 124;
                // Check POST_NOTIFICATIONS permission before notify
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    notificationManager.notify(notificationId, nBuilder.build());
                }
            }
        }

        // Weekly report notification
        if (reminderWeek && dayOfWeek == Calendar.SUNDAY) {

            // Skip notification if POST_NOTIFICATIONS permission not granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Permission not granted — skip notification
            } else {
            // Runs on Sundays with bWeek set, under the same permission rule as the training
            // block; with both bSun and bWeek enabled, one broadcast posts two notifications.
            String contentTitle = context.getString(R.string.app_name);
            String contentText = context.getString(R.string.WeekRep);

            createNotificationChannels(context);
            // Same back-stack build as above, with WeekReport as the target and its own parent
            // chain.
            intent = new Intent(context, WeekReport.class);
            String channelId = "weekly_report";

            // Build PendingIntent using TaskStackBuilder pattern
            {
                ArrayList<Intent> intents = new ArrayList<>();
                ComponentName componentName = intent.getComponent();
                if (componentName == null) {
                    componentName = intent.resolveActivity(context.getPackageManager());
                }
                if (componentName != null) {
                    int insertIndex = intents.size();
                    try {
                        Intent parentIntent = NavUtils.getParentActivityIntent(context, componentName);
                        while (parentIntent != null) {
                            intents.add(insertIndex, parentIntent);
                            parentIntent = NavUtils.getParentActivityIntent(context, parentIntent.getComponent());
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                        throw new IllegalArgumentException(e);
                    }
                }
                intents.add(intent);
                if (intents.isEmpty()) {
                    PermissionResultCallback.log("No intents added to TaskStackBuilder; cannot getPendingIntent");
                    return;
                }
                Intent[] array = (Intent[]) intents.toArray(new Intent[0]);
                array[0] = new Intent(array[0]).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                pendingIntent = PendingIntent.getActivities(context, 2, array,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT, null);
            }

            NotificationBuilder nBuilder = new NotificationBuilder(context, channelId);
            nBuilder.contentTitle = NotificationBuilder.fromHtml(contentTitle);
            nBuilder.contentText = NotificationBuilder.fromHtml(contentText);
            nBuilder.notification.icon = R.drawable.cycling_notif;
            nBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
            nBuilder.priority = Notification.PRIORITY_HIGH;
            nBuilder.contentIntent = pendingIntent;

            final int notificationId1 = 125;
            // Check POST_NOTIFICATIONS permission before notify
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                notificationManager.notify(notificationId1, nBuilder.build());
            }
            }

        }

        // Runs on every broadcast that gets past both blocks, including days when no flag matched
        // or the permission was missing.
        AppReminder.scheduleNextReminder(context);
    }
}
