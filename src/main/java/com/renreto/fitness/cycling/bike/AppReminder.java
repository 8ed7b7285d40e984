/*
 * Manages a training reminder. The screen lets the user pick one time and which weekdays, plus a
 * weekly flag, should fire, and static helpers turn those stored choices into a single exact
 * AlarmManager alarm aimed at ReminderReceiver. All state lives in one preferences file under the
 * keys bMon to bSun, bWeek, monH and monMin. The helpers take only a Context, so they can run
 * without this activity. scheduleNextReminder finds the earliest allowed day at the chosen time,
 * cancels any pending alarm and sets a new one, while cancelReminder removes it; since both use
 * the same request code and intent, at most one alarm is pending and each later occurrence needs
 * another call. onResume and checkPermissionAndSchedule are the entry points here, and both check
 * that a day is on and exact alarms are allowed.
 */
package com.renreto.fitness.cycling.bike;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;

import unnamed.DurationFormatter;
import unnamed.BaseActivity;
import unnamed.PermissionContract;
import unnamed.WindowInsetsHelper;
import unnamed.PermissionResultCallback;
import unnamed.ActivityLauncher;
import unnamed.OpenAlarmSettingsListener;
import unnamed.ReminderSwitchListener;
import unnamed.ReminderRowClickListener;
import unnamed.ReminderTimeClickListener;

public class AppReminder extends BaseActivity {

    /**
     * Same preferences file the static helpers read, so what is stored here is what
     * scheduleNextReminder later sees.
     */
    public SharedPreferences prefs;

    /**
     * Time shown on the time button, loaded from monH and monMin with defaults 10 and 0, that is
     * 10:00.
     */
    public int hour;
    public int minute;

    public Button buttonTime;
    public DurationFormatter duF;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Created as a field initializer, so the launcher exists before onCreate runs; onCreate uses
     * it to request the notification permission.
     */
    public final ActivityLauncher activityLauncher =
            (ActivityLauncher) registerForResult(
                    new PermissionContract((byte) 2),
                    new PermissionResultCallback((byte) 0)
            );

    /**
     * Rebuilds a PendingIntent equal to the scheduled one (same receiver class and request code
     * 19823) so AlarmManager can match and remove it; returns quietly when no alarm service is
     * available.
     */
    public static void cancelReminder(Context context) {

        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager == null) return;

        Intent intent = new Intent(
                context,
                ReminderReceiver.class
        );

        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(
                        context,
                        19823,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE
                );

        alarmManager.cancel(pendingIntent);
    }

    /**
     * True if any of the eight flags is set; a missing key counts as false, so with nothing stored
     * yet no day is selected.
     */
    public static boolean hasAnyDaySelected(Context context) {

        SharedPreferences p = context.getSharedPreferences(
                "qA1sa2",
                Activity.MODE_PRIVATE
        );

        return p.getBoolean("bMon", false)
                || p.getBoolean("bTue", false)
                || p.getBoolean("bWen", false)
                || p.getBoolean("bThu", false)
                || p.getBoolean("bFri", false)
                || p.getBoolean("bSat", false)
                || p.getBoolean("bSun", false)
                || p.getBoolean("bWeek", false);
    }

    /**
     * With no day selected, no matching candidate, or exact alarms disallowed, it cancels rather
     * than leaving an earlier alarm pending.
     */
    public static void scheduleNextReminder(Context context) {

        if (!hasAnyDaySelected(context)) {
            cancelReminder(context);
            return;
        }

        SharedPreferences p = context.getSharedPreferences(
                "qA1sa2",
                Activity.MODE_PRIVATE
        );

        // One time is used for every selected day, read from monH and monMin.
        int targetHour = p.getInt("monH", 10);
        int targetMinute = p.getInt("monMin", 0);

        boolean bMon = p.getBoolean("bMon", false);
        boolean bTue = p.getBoolean("bTue", false);
        boolean bWen = p.getBoolean("bWen", false);
        boolean bThu = p.getBoolean("bThu", false);
        boolean bFri = p.getBoolean("bFri", false);
        boolean bSat = p.getBoolean("bSat", false);
        boolean bSun = p.getBoolean("bSun", false);
        boolean bWeek = p.getBoolean("bWeek", false);

        Calendar now = Calendar.getInstance();

        Calendar nextReminder = null;

        // Checks today plus the next seven days (eight candidates), so a selected weekday whose
        // time already passed today is found again a week later. Example: only Monday on, target
        // 10:00, now Monday 11:00; i = 0 is before now, i = 1 to 6 are not Monday, and i = 7 gives
        // next Monday at 10:00.
        for (int i = 0; i <= 7; i++) {

            // A fresh calendar each pass, moved i days ahead and set to the target time with
            // seconds and milliseconds zeroed, so it lands exactly on the chosen minute.
            Calendar temp =
                    Calendar.getInstance();

            temp.add(
                    Calendar.DAY_OF_MONTH,
                    i
            );

            temp.set(
                    Calendar.HOUR_OF_DAY,
                    targetHour
            );

            temp.set(
                    Calendar.MINUTE,
                    targetMinute
            );

            temp.set(
                    Calendar.SECOND,
                    0
            );

            temp.set(
                    Calendar.MILLISECOND,
                    0
            );

            int day =
                    temp.get(
                            Calendar.DAY_OF_WEEK
                    );

            // The weekly flag matches Sunday, the same day bSun matches.
            boolean allowed =
                    (bMon && day == Calendar.MONDAY)
                            || (bTue && day == Calendar.TUESDAY)
                            || (bWen && day == Calendar.WEDNESDAY)
                            || (bThu && day == Calendar.THURSDAY)
                            || (bFri && day == Calendar.FRIDAY)
                            || (bSat && day == Calendar.SATURDAY)
                            || (bSun && day == Calendar.SUNDAY)
                            || (bWeek && day == Calendar.SUNDAY);

            // after(now) drops today's slot once its time has been reached; the first match is the
            // earliest, so the loop stops there.
            if (allowed && temp.after(now)) {
                nextReminder = temp;
                break;
            }
        }

        if (nextReminder == null) {
            cancelReminder(context);
            return;
        }

        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager == null) return;

        // From Android 12 exact alarms need the user's permission; without it any old alarm is
        // removed and nothing new is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            if (!alarmManager.canScheduleExactAlarms()) {
                cancelReminder(context);
                return;
            }
        }

        Intent intent = new Intent(
                context,
                ReminderReceiver.class
        );

        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent instead of creating another; the
        // request code and intent must equal those in cancelReminder for cancelling to find it.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(
                        context,
                        19823,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE
                );

        // Clearing first leaves exactly one pending reminder after the next call.
        alarmManager.cancel(pendingIntent);

        // RTC_WAKEUP with the allow-while-idle variant fires at the wall-clock time and wakes the
        // device, even while it is idle.
        alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                nextReminder.getTimeInMillis(),
                pendingIntent
        );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_reminder);

        View toolbar = findViewById(R.id.layAppReminder);
        WindowInsetsHelper.applyInsets(this, toolbar);
        WindowInsetsHelper.setupWindow(this);

        // Same file and mode as the static helpers use.
        prefs = getSharedPreferences("qA1sa2", Activity.MODE_PRIVATE);

        duF = new DurationFormatter();

        SwitchCompat sw1 = findViewById(R.id.swMon);
        SwitchCompat sw2 = findViewById(R.id.swTue);
        SwitchCompat sw3 = findViewById(R.id.swWen);
        SwitchCompat sw4 = findViewById(R.id.swThu);
        SwitchCompat sw5 = findViewById(R.id.swFri);
        SwitchCompat sw6 = findViewById(R.id.swSat);
        SwitchCompat sw7 = findViewById(R.id.swSun);
        SwitchCompat sw8 = findViewById(R.id.swWeek);


        RelativeLayout layMon = findViewById(R.id.relLayMon);
        RelativeLayout layTue = findViewById(R.id.relLayTue);
        RelativeLayout layWen = findViewById(R.id.relLayWed);
        RelativeLayout layThu = findViewById(R.id.relLayThu);
        RelativeLayout layFri = findViewById(R.id.relLayFri);
        RelativeLayout laySat = findViewById(R.id.relLaySat);
        RelativeLayout laySun = findViewById(R.id.relLaySun);
        RelativeLayout layWeekRaport = findViewById(R.id.relLayWeekReport);

        buttonTime = findViewById(R.id.btnTime);

        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);

        tvTitle.setText(getResources().getText(R.string.TrainingRem));

        // This screen has no share action, so the toolbar's share icon is hidden.
        ivShare.setVisibility(View.GONE);

        // The back icon uses the same listener class as the time button, told apart by the byte
        // argument.
        ivBack.setOnClickListener(new ReminderTimeClickListener(this, (byte) 0));

        hour = prefs.getInt("monH", 10);
        minute = prefs.getInt("monMin", 0);

        // duF turns the stored hour and minute into the button label.
        buttonTime.setText(
                duF.format(
                        hour,
                        minute
                )
        );

        // Switches are restored before their listeners are attached below, so setting the saved
        // state does not trigger them.
        sw1.setChecked(
                prefs.getBoolean(
                        "bMon",
                        false
                )
        );

        sw2.setChecked(
                prefs.getBoolean(
                        "bTue",
                        false
                )
        );

        sw3.setChecked(
                prefs.getBoolean(
                        "bWen",
                        false
                )
        );

        sw4.setChecked(
                prefs.getBoolean(
                        "bThu",
                        false
                )
        );

        sw5.setChecked(
                prefs.getBoolean(
                        "bFri",
                        false
                )
        );

        sw6.setChecked(
                prefs.getBoolean(
                        "bSat",
                        false
                )
        );

        sw7.setChecked(
                prefs.getBoolean(
                        "bSun",
                        false
                )
        );

        sw8.setChecked(
                prefs.getBoolean(
                        "bWeek",
                        false
                )
        );

        buttonTime.setOnClickListener(new ReminderTimeClickListener(this, (byte) 1));

        // Each row listener receives its own switch, and each switch listener receives the
        // activity and a distinct byte code.
        layMon.setOnClickListener(new ReminderRowClickListener(sw1, (byte) 4));

        sw1.setOnCheckedChangeListener(new ReminderSwitchListener(this, (byte) 5));

        layTue.setOnClickListener(new ReminderRowClickListener(sw2, (byte) 5));

        sw2.setOnCheckedChangeListener(new ReminderSwitchListener(this, (byte) 6));

        layWen.setOnClickListener(new ReminderRowClickListener(sw3, (byte) 6));

        sw3.setOnCheckedChangeListener(new ReminderSwitchListener(this, (byte) 7));

        layThu.setOnClickListener(new ReminderRowClickListener(sw4, (byte) 7));

        sw4.setOnCheckedChangeListener(new ReminderSwitchListener(this, (byte) 0));

        layFri.setOnClickListener(new ReminderRowClickListener(sw5, (byte) 0));

        sw5.setOnCheckedChangeListener(new ReminderSwitchListener(this, (byte) 1));

        laySat.setOnClickListener(new ReminderRowClickListener(sw6, (byte) 1));

        sw6.setOnCheckedChangeListener(new ReminderSwitchListener(this, (byte) 2));

        laySun.setOnClickListener(new ReminderRowClickListener(sw7, (byte) 2));

        sw7.setOnCheckedChangeListener(new ReminderSwitchListener(this, (byte) 3));

        layWeekRaport.setOnClickListener(new ReminderRowClickListener(sw8, (byte) 3));

        sw8.setOnCheckedChangeListener(new ReminderSwitchListener(this, (byte) 4));

        /*
         * Android 13 notification permission
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // POST_NOTIFICATIONS is a runtime permission from Android 13, so it is requested only
            // when not yet granted; the result goes to the callback registered with the launcher.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED) {

                activityLauncher.launch(
                        Manifest.permission.POST_NOTIFICATIONS,
                        null
                );
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button closes the screen; every item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Re-arms the alarm whenever the screen returns to the foreground. When exact alarms are
        // not allowed it does nothing and shows no dialog. With no day selected it leaves any
        // existing alarm as it is.
        if (hasAnyDaySelected(this)) {

            AlarmManager alarmManager =
                    (AlarmManager) getSystemService(
                            Context.ALARM_SERVICE
                    );

            // A missing alarm service counts as unable to schedule; below Android 12 the value
            // stays true because no permission check applies.
            boolean canScheduleExact = alarmManager != null;

            if (alarmManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                canScheduleExact =
                        alarmManager.canScheduleExactAlarms();
            }

            if (canScheduleExact) {
                scheduleNextReminder(this);
            }
        }
    }

    /**
     * Unlike onResume, it cancels when no day is selected. On Android 12 and later without
     * exact-alarm permission, it shows a dialog whose OK button gets an OpenAlarmSettingsListener
     * and whose Cancel only closes it, then returns without scheduling. Below Android 12, or with
     * no alarm service, it goes straight to scheduleNextReminder, which handles a missing service
     * itself.
     */
    public final void checkPermissionAndSchedule() {

        if (!hasAnyDaySelected(this)) {

            cancelReminder(this);

            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            AlarmManager alarmManager =
                    (AlarmManager) getSystemService(
                            Context.ALARM_SERVICE
                    );

            if (alarmManager != null) {

                if (!alarmManager.canScheduleExactAlarms()) {

                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(this);

                    builder.setTitle(
                            R.string.permission_for_reminder_title
                    );

                    builder.setMessage(
                            R.string.permission_for_reminder_text
                    );

                    builder.setPositiveButton(
                            R.string.OK,
                            new OpenAlarmSettingsListener(this, (byte) 0)
                    );

                    builder.setNegativeButton(
                            android.R.string.cancel,
                            null
                    );

                    builder.show();

                    return;
                }
            }
        }

        scheduleNextReminder(this);
    }
}
