/*
 * Robolectric tests that drive the settings, personal data, reminder, battery guide, about and
 * premium screens through clicks and dialog choices. They then check what landed in the
 * preferences file "qA1sa2", which intents started, the next alarm AlarmManager holds and the
 * notifications posted. setUp gives every test the same host: exact alarms allowed, notification
 * permission granted and AppFlags.isFirstResume set to true. Tests that check a refusal take these
 * back themselves. Expected alarm times are built in local time relative to now through at(), so
 * the checks hold on any day.
 */
package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppFlags;
import unnamed.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Keys for the reminder days, indexed by Calendar.DAY_OF_WEEK minus 1: Sunday, which is 1,
     * maps to index 0, and Saturday, 7, to index 6. The keys are used exactly as stored.
     */
    private static final String[] DAYS = {"bSun", "bMon", "bTue", "bWen", "bThu", "bFri", "bSat"};
    private Application app;
    private SharedPreferences prefs;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("qA1sa2", 0);
        alarms = (AlarmManager) app.getSystemService(AlarmManager.class);
        // A static field, so it is set before every test rather than left to whatever ran before.
        AppFlags.isFirstResume = true;
        // With exact alarms allowed, setting a reminder schedules one; the refusal test turns this
        // off.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private static void choose(int position) {
        // Works on whatever AlertDialog was shown last, so it must follow the click that opened
        // the choice.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Clicks the list row at the given position; idling then runs what the choice posted.
        dialog.getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long nextAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // -1 stands for no alarm scheduled, which the cancel tests compare against.
        return alarm == null ? -1 : alarm.getTriggerAtMs();
    }

    /**
     * Today plus daysFromNow, at hour:minute local time with seconds and milliseconds at zero, to
     * match a scheduled reminder's trigger time. add rolls over month and year ends.
     */
    private static long at(int daysFromNow, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromNow);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void unitsChosenInSettingsReachTheDashboard() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ivSettings).performClick();
        // The dashboard's settings icon starts AppSettings; main is then stopped as if covered by
        // it.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AppSettings.class.getName(), started.getComponent().getClassName());
        main.pause().stop();

        AppSettings settings = Robolectric.buildActivity(AppSettings.class, started).setup().get();
        settings.findViewById(R.id.layUnits).performClick();
        // Position 1 of the units list stores "Imperial".
        choose(1);
        assertEquals("Imperial", prefs.getString("units", ""));
        settings.findViewById(R.id.ivBack).performClick();
        // Back finishes settings with no result, so the dashboard must pick up the units itself on
        // resume.
        assertTrue(settings.isFinishing());

        // Resuming main reloads it; the loop below waits for that load.
        main.restart().resume();
        TextView unit = main.get().findViewById(R.id.tvUnitsDistanceOverall);
        for (int i = 0; i < 250 && !"mi".contentEquals(unit.getText()); i++) {
            // The dashboard is read on DataLoadThread and posted back to the UI thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.mi), unit.getText().toString());
    }

    @Test
    public void personalDataFromSettingsKeepsTheStoredUnitsAndUpdatesTheDashboard() throws Exception {
        WorkoutDatabase db = new WorkoutDatabase(app);
        for (int i = 0; i < 4; i++) WorkoutDatabaseTest.insertRide(db, 10 * (i + 1), i + 1);
        // The doubles under visina and tezina are stored as their raw bits through
        // doubleToLongBits, so a reader must turn them back with longBitsToDouble. godine is a
        // plain int.
        prefs.edit().putString("units", "Imperial").putBoolean("isMondayFirstDay", false).putInt("godine", 30)
                .putLong("visina", Double.doubleToLongBits(180)).putLong("tezina", Double.doubleToLongBits(75)).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // 75 / 1.8 / 1.8 = 23.148…, formatted with two decimals in the default locale, the same
        // way the label is expected.
        String bmi = "BMI = " + String.format("%.2f", 75 / 1.8 / 1.8);
        assertEquals(bmi, ReportTest.waitForText(main.get(), R.id.tvBMI, bmi));
        main.get().findViewById(R.id.ivSettings).performClick();
        main.pause().stop();
        AppSettings settings = Robolectric.buildActivity(AppSettings.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.layData).performClick();
        Start2 start2 = Robolectric.buildActivity(Start2.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The 180 stored under visina comes back in etHeight as "180.0".
        assertEquals("180.0", start2.etHeight.getText().toString());
        // 81 / 1.8 / 1.8 = 25.0, the BMI expected after the dashboard resumes.
        start2.etWeight.setText("81");
        start2.findViewById(R.id.btnSave).performClick();
        assertTrue(start2.isFinishing());
        // Saving from settings finishes the screen and starts no further one.
        assertNull(shadowOf(start2).getNextStartedActivity());
        // The save keeps the units and first-day keys that were set before it.
        assertEquals("Imperial", prefs.getString("units", ""));
        assertFalse(prefs.getBoolean("isMondayFirstDay", true));

        main.restart().resume();
        bmi = "BMI = " + String.format("%.2f", 81 / 1.8 / 1.8);
        assertEquals(bmi, ReportTest.waitForText(main.get(), R.id.tvBMI, bmi));
        // Of the four rides inserted, the first two are placeholders, so two are counted.
        assertEquals("2", ((TextView) main.get().findViewById(R.id.tvNumbOfWorkoutsOverall)).getText().toString());
    }

    @Test
    public void rowsStoreTheirSettings() {
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        // Auto-pause is on by default; its row flips the switch, which stores the key.
        settings.findViewById(R.id.layAutoPause).performClick();
        assertFalse(settings.autoPauseSwitch.isChecked());
        assertFalse(prefs.getBoolean("isAutoPauseOn", true));
        settings.findViewById(R.id.layKeepScreenOn).performClick();
        assertTrue(prefs.getBoolean("isScreenOn", false));

        // Position 2 of the countdown list is stored as 2 and shown as 10 seconds.
        settings.findViewById(R.id.layCountDown).performClick();
        choose(2);
        assertEquals(2, prefs.getInt("countDownTimer", 0));
        assertEquals("10 " + settings.getString(R.string.Seconds), settings.tvDelayed.getText().toString());

        settings.findViewById(R.id.layMapType).performClick();
        // Position 3 of the map-type list is stored as the string "4", one more than the position.
        choose(3);
        assertEquals("4", prefs.getString("mapType", ""));
        settings.findViewById(R.id.layFirstDayWeek).performClick();
        // Position 1 turns Monday-first off.
        choose(1);
        assertFalse(prefs.getBoolean("isMondayFirstDay", true));

        settings.findViewById(R.id.layRemainder).performClick();
        assertEquals(AppReminder.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // A new screen shows what was stored.
        settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        assertTrue(settings.screenOnSwitch.isChecked());
        assertEquals("10 " + settings.getString(R.string.Seconds), settings.tvDelayed.getText().toString());
    }

    @Test
    public void aReminderSetFiresPostsAndSetsTheNext() {
        AppReminder reminder = Robolectric.buildActivity(AppReminder.class).setup().get();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so today − 1 indexes both the row
        // ids and DAYS.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int row = new int[]{R.id.relLaySun, R.id.relLayMon, R.id.relLayTue, R.id.relLayWed, R.id.relLayThu, R.id.relLayFri, R.id.relLaySat}[today - 1];
        reminder.findViewById(row).performClick();
        assertTrue(prefs.getBoolean(DAYS[today - 1], false));
        long due = nextAlarm();
        // With no time stored, the reminder falls at 10:00: today if that hour is still ahead,
        // otherwise the same weekday a week on.
        assertTrue(due == at(0, 10, 0) || due == at(7, 10, 0));
        // cancelReminder removes the scheduled alarm, which nextAlarm then reports as -1.
        AppReminder.cancelReminder(app);
        assertEquals(-1, nextAlarm());

        // The receiver is called directly, as the alarm would call it. It must post one
        // notification with the TrainingRem text whose tap intent opens Splash, and schedule the
        // next alarm.
        new ReminderReceiver().onReceive(app, new Intent(app, ReminderReceiver.class));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.TrainingRem), shadowOf(posted.get(0)).getContentText().toString());
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), opened.getComponent().getClassName());
        // The next alarm must lie in the future.
        assertTrue(nextAlarm() > System.currentTimeMillis());
    }

    @Test
    public void theNextAlarmFallsOnTheNextChosenDayAcrossTheWeekEnd() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Only yesterday's weekday: six days ahead, whichever day today is.
        prefs.edit().putBoolean(DAYS[(today + 5) % 7], true).putInt("monH", 7).putInt("monMin", 30).commit();
        // Yesterday's index is today − 2; adding 7 gives today + 5, kept in 0..6 by % 7. On a
        // Sunday, today = 1, this picks index 6, "bSat". The time comes from monH and monMin,
        // 7:30.
        AppReminder.scheduleNextReminder(app);
        // Six days ahead at 07:30.
        assertEquals(at(6, 7, 30), nextAlarm());

        // The week report alone falls on the coming Sunday.
        prefs.edit().putBoolean(DAYS[(today + 5) % 7], false).putBoolean("bWeek", true).commit();
        // With no day chosen and only bWeek on, the next alarm must fall on a Sunday.
        AppReminder.scheduleNextReminder(app);
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(nextAlarm());
        assertEquals(Calendar.SUNDAY, due.get(Calendar.DAY_OF_WEEK));
        // That Sunday is no more than seven days from now.
        assertTrue(due.getTimeInMillis() - System.currentTimeMillis() <= 7 * 24 * 3600 * 1000L);
    }

    @Test
    public void aReminderSwitchedOffCancelsItsAlarm() {
        AppReminder reminder = Robolectric.buildActivity(AppReminder.class).setup().get();
        // The first click turns bWen on and schedules an alarm; the second click turns it off and
        // cancels the alarm.
        reminder.findViewById(R.id.relLayWed).performClick();
        assertTrue(nextAlarm() > 0);
        reminder.findViewById(R.id.relLayWed).performClick();
        assertFalse(prefs.getBoolean("bWen", true));
        assertEquals(-1, nextAlarm());
    }

    @Test
    public void refusedPermissionsSetAndPostNothing() {
        // With exact alarms refused, the click sets no alarm and shows a dialog instead.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        AppReminder reminder = Robolectric.buildActivity(AppReminder.class).setup().get();
        reminder.findViewById(R.id.relLayFri).performClick();
        assertEquals(-1, nextAlarm());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(reminder.getString(R.string.permission_for_reminder_text), shadowOf(dialog).getMessage().toString());
        // The positive button opens the exact-alarm settings screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(reminder).getNextStartedActivity().getAction());

        // Without the notification permission the receiver posts nothing.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Every day is switched on, so only the denied permission can keep the receiver from
        // posting.
        for (String day : DAYS) prefs.edit().putBoolean(day, true).commit();
        new ReminderReceiver().onReceive(app, new Intent(app, ReminderReceiver.class));
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void theBatteryGuideShowsItsStepsAndOpensTheSettings() {
        // Type 2 makes the next button read Exit, and finishing starts nothing.
        BatterySaverSet guide = Robolectric.buildActivity(BatterySaverSet.class, new Intent(app, BatterySaverSet.class).putExtra("type", 2)).setup().get();
        assertEquals(guide.getString(R.string.Exit), ((TextView) guide.findViewById(R.id.btnNext)).getText().toString());
        // Not exempt from battery optimisation in a fresh host: the button asks to open the settings.
        assertEquals(guide.getString(R.string.battery_tracking_opt_active), guide.optStatusText.getText().toString());
        assertEquals(guide.getString(R.string.battery_tracking_open_settings), guide.optimizeButton.getText().toString());
        assertEquals(guide.getString(R.string.battery_tracking_saver_off), guide.batStatusText.getText().toString());

        // The instruction button reveals tvInstruc.
        guide.findViewById(R.id.btnInstruction).performClick();
        assertEquals(android.view.View.VISIBLE, guide.findViewById(R.id.tvInstruc).getVisibility());
        // optimizeButton and batterySaverButton each open their own system settings screen.
        guide.optimizeButton.performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
        guide.batterySaverButton.performClick();
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
        guide.findViewById(R.id.btnNext).performClick();
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void aboutRowsSendTheirIntents() {
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        settings.findViewById(R.id.layAbout).performClick();
        About about = Robolectric.buildActivity(About.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        about.findViewById(R.id.relLaySupport).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        // The support row opens an ACTION_SENDTO mail intent to the support address taken from
        // resources.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + about.getString(R.string.support_mail), mail.getDataString());
        about.findViewById(R.id.relLayShare).performClick();
        // Share starts a chooser. The real share intent sits in its EXTRA_INTENT, and its text
        // ends with this package's id.
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        about.findViewById(R.id.relLayBatterySett).performClick();
        // The battery row opens the guide with type 2.
        assertEquals(2, shadowOf(about).getNextStartedActivity().getIntExtra("type", 0));

        about.findViewById(R.id.relLayMoreApps).performClick();
        MoreFitnessApps more = Robolectric.buildActivity(MoreFitnessApps.class, shadowOf(about).getNextStartedActivity()).setup().get();
        more.findViewById(R.id.btnDownload).performClick();
        // Download opens a market details link.
        assertTrue(shadowOf(more).getNextStartedActivity().getDataString().startsWith("market://details?id="));
    }

    @Test
    public void premium2StaysUnpaid() throws Exception {
        Premium2 premium = Robolectric.buildActivity(Premium2.class).setup().get();
        // Subscribe stays disabled until a plan with a price is chosen.
        assertFalse(premium.subscribeButton.isEnabled());
        // The store offers no plans: after the five retries the prices are given up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
        // idleFor advances the looper's fake clock by 20 s and runs every delayed retry due in
        // that time. A count stopping at 5 shows that the retries end there.
        assertEquals(5, premium.priceRetries);
        assertEquals(premium.getString(R.string.PricesUnavailable), premium.statusText.getText().toString());
        // Choosing a plan after that leaves subscribe disabled, since there is no price to buy.
        premium.findViewById(R.id.relLaySubMonth).performClick();
        assertFalse(premium.subscribeButton.isEnabled());

        premium.findViewById(R.id.tvRestore).performClick();
        String none = premium.getString(R.string.NoActiveSubscription);
        // Restore is polled like the other waits, up to 250 rounds of 20 ms, until the
        // no-subscription text shows.
        for (int i = 0; i < 250 && !none.contentEquals(premium.statusText.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(none, premium.statusText.getText().toString());
        // Neither the stored flag nor MainActivity's static flag may be set.
        assertFalse(prefs.getBoolean("subscribed", false));
        assertFalse(MainActivity.isSubscribed);
    }
}
