/*
 * Robolectric tests that walk from screen to screen as a user would: each builds an activity, taps
 * views or dialogs, then checks the intent started, the toast shown, or the rows stored in the
 * database or preferences. Work the screens do on background threads is awaited with waitFor,
 * which polls while idling the main looper. placeholders() first adds the two rows that lists and
 * totals skip, so the rides a test adds start at id 3.
 */
package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import unnamed.AppFlags;
import unnamed.BicycleData;
import unnamed.DataLoadThread;
import unnamed.WorkoutData;
import unnamed.WorkoutDatabase;

/**
 * The dispatcher cluster's screens as the program joins them: the onboarding's end, rides added by
 * hand and listed in History, backup and restore, bicycles, BMI and the dashboard's links.
 */
@RunWith(RobolectricTestRunner.class)
public class ClusterTest {
    private SharedPreferences prefs;
    private WorkoutDatabase db;

    @Before
    public void setUp() {
        // The same preferences file the screens use, so a test can seed or check values directly.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("qA1sa2", 0);
        // A helper over the app database, used to seed rides and bicycles and to read back what a
        // screen saved.
        db = new WorkoutDatabase(RuntimeEnvironment.getApplication());
        // The flag is static, so it is reset here and no test inherits another's value.
        AppFlags.isFirstResume = true;
    }

    /** Idles the main looper until the background work that posts to it has shown its result. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s: the sleep lets background threads work and the
        // idle runs what they posted.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held in time.
        assertTrue(done.getAsBoolean());
    }

    static Intent next(Activity activity) {
        // Each call removes the start it returns, so successive calls see successive starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Splash's two placeholder rows, which no list or total counts. */
    private void placeholders() {
        // Distance 0 each; any ride a test inserts after these gets id 3 and up.
        WorkoutDatabaseTest.insertRide(db, 0, 1);
        WorkoutDatabaseTest.insertRide(db, 0, 1);
    }

    @Test
    public void onboardingEndsOnTheMainScreen() {
        Start2 start2 = Robolectric.buildActivity(Start2.class).setup().get();
        ((EditText) start2.findViewById(R.id.etDate)).setText("1990");
        ((EditText) start2.findViewById(R.id.etHeight)).setText("180");
        ((EditText) start2.findViewById(R.id.etWeight)).setText("75");
        // A full profile moves on to Start3, and that intent is reused to build Start3 with the
        // same extras.
        start2.findViewById(R.id.btnSave).performClick();
        Intent intent = next(start2);
        assertEquals(Start3.class.getName(), intent.getComponent().getClassName());
        Start3 start3 = Robolectric.buildActivity(Start3.class, intent).setup().get();
        start3.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), next(start3).getComponent().getClassName());
        assertTrue(start3.isFinishing());
    }

    @Test
    public void rideAddedByHandIsStoredAndListedInHistory() throws Exception {
        placeholders();
        AddManually add = Robolectric.buildActivity(AddManually.class).setup().get();
        // The distance row opens a value dialog; its positive button copies the entered text into
        // tvDistance.
        add.findViewById(R.id.relLayDistance).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etValue)).setText("42.5");
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals("42.5", add.tvDistance.getText().toString());

        // Saving without a duration stores nothing.
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(add.getString(R.string.enter_distance_duration), ShadowToast.getTextOfLatestToast());
        // A max id still at 2 means only the placeholders exist.
        assertEquals(2, db.getMaxWorkoutId());

        // 1 h 30 min is 5,400,000 ms, the value checked in the stored row below.
        add.findViewById(R.id.relLayDuration).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.npHour)).setValue(1);
        ((NumberPicker) dialog.findViewById(R.id.npMinute)).setValue(30);
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals("01:30:00", ((TextView) add.findViewById(R.id.tvDuration)).getText().toString());
        add.etTitle.setText("Lake loop");
        add.findViewById(R.id.btnSave).performClick();
        assertTrue(add.isFinishing());

        // The first ride saved after the placeholders has id 3.
        WorkoutData ride = db.getWorkout(3);
        assertEquals(42.5, ride.distance, 1e-9);
        assertEquals(5400000, ride.timeMilisec, 0);
        assertEquals("Lake loop", db.getPostWorkoutTitle(3).title);

        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = history.findViewById(R.id.history_list);
        // One row: History leaves the placeholders out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void backupRestoredBringsItsRidesBackAndAFileThatIsNoBackupIsRefused() throws Exception {
        placeholders();
        WorkoutDatabaseTest.insertRide(db, 25, 3);
        prefs.edit().putString("units", "Imperial").commit();
        // isBackingUp runs the backup, and the screen closes once it is done, which waitFor
        // watches.
        BackupRestore backup = Robolectric.buildActivity(BackupRestore.class,
                new Intent().putExtra("isBackingUp", true)).setup().get();
        waitFor(backup::isFinishing);
        // The backup writes a database file and a preferences file, both located through
        // DataLoadThread.backupFile.
        File backupDb = DataLoadThread.backupFile(backup, "backup.db");
        File backupXml = DataLoadThread.backupFile(backup, "backup.xml");
        assertTrue(backupDb.length() > 0);

        // Removing the ride and clearing the preferences makes the restore's effect visible.
        db.deleteWorkout(3);
        prefs.edit().clear().commit();

        // A file that is no ride database is refused and nothing changes.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("no backup".getBytes());
        }
        // The text file fails the database check, so the screen closes with a notice and the table
        // keeps only its two placeholder rows.
        BackupRestore refused = pickBackup(Uri.fromFile(text));
        assertEquals(refused.getString(R.string.restore_not_backup), ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        assertEquals(2, db.getMaxWorkoutId());

        // A real database moves on to a second picker, for the preferences file.
        BackupRestore restore = pickBackup(Uri.fromFile(backupDb));
        Intent xmlPick = shadowOf(restore).getNextStartedActivityForResult().intent;
        assertEquals("text/xml", xmlPick.getType());
        // Answering with the backed-up XML finishes the restore; ride 3 and the Imperial units
        // both come back.
        shadowOf(restore).receiveResult(xmlPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backupXml)));
        assertTrue(restore.isFinishing());
        assertEquals(25, new WorkoutDatabase(restore).getWorkout(3).distance, 0);
        assertEquals("Imperial", prefs.getString("units", "Metric"));
    }

    @Test
    public void aSettingsFileThatIsNoBackupEndsRefused() throws Exception {
        placeholders();
        BackupRestore backup = Robolectric.buildActivity(BackupRestore.class,
                new Intent().putExtra("isBackingUp", true)).setup().get();
        waitFor(backup::isFinishing);
        // The database part is valid, so the screen goes on to ask for the settings file.
        BackupRestore restore = pickBackup(Uri.fromFile(DataLoadThread.backupFile(backup, "backup.db")));
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("no backup".getBytes());
        }
        Intent xmlPick = shadowOf(restore).getNextStartedActivityForResult().intent;
        // A text file given as settings is refused with the same notice, and the screen returns
        // RESULT_CANCELED to its caller.
        shadowOf(restore).receiveResult(xmlPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertEquals(restore.getString(R.string.restore_not_backup), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(restore).getResultCode());
    }

    /** Opens the restore, confirms it and answers the database picker with the file. */
    private BackupRestore pickBackup(Uri file) {
        BackupRestore restore = Robolectric.buildActivity(BackupRestore.class).setup().get();
        // The restore asks for confirmation first; only its positive button starts the picker.
        restore.confirmDialog.findViewById(R.id.dialogPositiveButton).performClick();
        Intent pick = shadowOf(restore).getNextStartedActivityForResult().intent;
        // The database picker asks for a generic binary file.
        assertEquals("application/octet-stream", pick.getType());
        shadowOf(restore).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        return restore;
    }

    @Test
    public void bicycleAddedIsListedWithItsDistance() throws Exception {
        AddNewBicycle add = Robolectric.buildActivity(AddNewBicycle.class).setup().get();
        // An empty name is refused and no bicycle row is made.
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(add.getString(R.string.enter_bicycle_name), ShadowToast.getTextOfLatestToast());
        assertTrue(db.getAllBicycles().isEmpty());

        ((EditText) add.findViewById(R.id.etBicycleName)).setText("Gravel");
        add.findViewById(R.id.btnSave).performClick();
        assertTrue(add.isFinishing());
        ArrayList<?> bikes = db.getAllBicycles();
        int id = ((BicycleData) bikes.get(0)).id;
        placeholders();
        // A ride of 31.5 linked to the new bicycle's id; the bicycle list totals this distance per
        // bicycle.
        db.insertWorkout(31.5, 300, 3600000, 30, 0, 0, 0, 0, "08:00", "09:00", 2026, 12, 3, "[]", "[]", "[]", "[]", id);

        Bicycles bicycles = Robolectric.buildActivity(Bicycles.class).setup().get();
        ListView list = bicycles.findViewById(R.id.bicycles_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Builds row 0 through the adapter so its text can be read without laying out the list.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Gravel", ((TextView) row.findViewById(R.id.tvBicycleItemName)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvBicycleItemDistance)).getText().toString().startsWith("31.5"));

        // A tap on a bicycle opens its details with the name passed as an extra.
        list.performItemClick(row, 0, 0);
        Intent details = next(bicycles);
        assertEquals(BicycleDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("Gravel", details.getStringExtra("bicycleName"));
    }

    @Test
    public void editedBicycleFromTheActionBarMenuKeepsItsStartDate() {
        // The 17, 12 and 2026 match the startDay, startMonth and startYear extras passed below.
        db.insertBicycle("Gravel", 17, 12, 2026, 5000, 0, "", "", 0, 0, "", 10);
        BicycleDetails details = Robolectric.buildActivity(BicycleDetails.class, new Intent().putExtra("id", 1)
                .putExtra("bicycleName", "Gravel").putExtra("startDay", 17).putExtra("startMonth", 12)
                .putExtra("startYear", 2026)).setup().get();
        // Runs the work posted during setup, so the action bar menu is in place before it is used.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar bar = details.findViewById(androidx.appcompat.R.id.action_bar);
        // The edit item starts EditBicycle, which is then built from that same intent.
        bar.getMenu().performIdentifierAction(R.id.edit_bicycle, 0);
        EditBicycle edit = Robolectric.buildActivity(EditBicycle.class, next(details)).setup().get();
        edit.findViewById(R.id.btnSave).performClick();
        // Saving without changes must not shift the stored month.
        assertEquals(12, ((BicycleData) db.getAllBicycles().get(0)).startMonth);
    }

    @Test
    public void bmiComesFromTheProfile() {
        // Height 180 and weight 75 stored as double bits: 75 / 1.8² ≈ 23.15, inside the normal
        // band.
        prefs.edit().putLong("visina", Double.doubleToLongBits(180)).putLong("tezina", Double.doubleToLongBits(75)).commit();
        BMI bmi = Robolectric.buildActivity(BMI.class).setup().get();
        bmi.findViewById(R.id.btnCalculate).performClick();
        assertEquals("BMI = " + String.format("%.2f", 75 / 1.8 / 1.8), bmi.bmiText.getText().toString());
        assertEquals(bmi.getString(R.string.Normal_weight), bmi.bmiMessageText.getText().toString());

        // With the height cleared, the calculation is refused with a notice.
        bmi.heightInput.setText("");
        bmi.findViewById(R.id.btnCalculate).performClick();
        assertEquals(bmi.getString(R.string.not_entered_height), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardAndMainScreenOpenTheClusterScreens() {
        MainActivity main = AppTest.startMain();
        // Links and screens pair up by index, so link i must open screen i.
        int[] views = {R.id.tvShowMoreOverall, R.id.tvShowMoreHistory, R.id.tvShowMoreBMI, R.id.tvShowMoreBest,
                R.id.tvShowMoreChallenges, R.id.tvShowMoreCompare};
        Class<?>[] screens = {Overall.class, History.class, BMI.class, Records.class, Challenges.class, Compare.class};
        for (int i = 0; i < views.length; i++) {
            main.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
        // The upgrade icon leads to Premium, whose button goes on to Premium2 without granting the
        // subscription.
        main.proIcon.performClick();
        Intent premiumIntent = next(main);
        assertEquals(Premium.class.getName(), premiumIntent.getComponent().getClassName());

        // Premium stays locked: its button leads on to the subscription screen.
        Premium premium = Robolectric.buildActivity(Premium.class, premiumIntent).setup().get();
        premium.findViewById(R.id.btnSubscribe).performClick();
        assertEquals(Premium2.class.getName(), next(premium).getComponent().getClassName());
        assertFalse(prefs.getBoolean("subscribed", false));
    }

    @Test
    public void restoreFromStart1ComesBackToTheOnboarding() {
        Start1 start1 = Robolectric.buildActivity(Start1.class).setup().get();
        start1.findViewById(R.id.btnRestore).performClick();
        Intent restore = shadowOf(start1).getNextStartedActivityForResult().intent;
        assertEquals(BackupRestore.class.getName(), restore.getComponent().getClassName());
        assertTrue(restore.getBooleanExtra("fromStart1", false));
        // An OK result with no data intent is the case checked here.
        shadowOf(start1).receiveResult(restore, Activity.RESULT_OK, null);
        // Nothing restored a finished first start, so the onboarding stays.
        assertFalse(start1.isFinishing());
        assertNotNull(start1.findViewById(R.id.btnGetStarted));
    }

    @Test
    public void historySortsSearchesAndAddsByHand() throws Exception {
        placeholders();
        // Rides of 20, 5 and 12 get ids 3, 4 and 5.
        WorkoutDatabaseTest.insertRide(db, 20, 3);
        WorkoutDatabaseTest.insertRide(db, 5, 4);
        WorkoutDatabaseTest.insertRide(db, 12, 5);
        // The title Lake loop goes to ride 4, the one of 5; the tenth argument is the ride id.
        db.insertPostWorkout(0, 0, 0, 20, "Lake loop", "", 0, 0, 0, 4, 0, "", 1);
        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = history.findViewById(R.id.history_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        history.findViewById(R.id.btnHistorySort).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) sort.findViewById(R.id.sortDistance)).setChecked(true);
        ((android.widget.RadioButton) sort.findViewById(R.id.buttonAscending)).setChecked(true);
        // Distance ascending puts 5 first and 20 last.
        sort.findViewById(R.id.buttonApplySort).performClick();
        assertEquals(5, history.filteredEntries.get(0).distance, 0);
        assertEquals(20, history.filteredEntries.get(2).distance, 0);

        // The search ignores case and matches titles, so only ride 4 remains.
        history.searchInput.setText("lake");
        assertEquals(1, history.filteredEntries.size());
        assertEquals(5, history.filteredEntries.get(0).distance, 0);

        history.findViewById(R.id.imbAdd).performClick();
        // The add button shows a view whose manual entry starts AddManually.
        history.listenerHelper.findViewById(R.id.btnAddManually).performClick();
        assertEquals(AddManually.class.getName(), next(history).getComponent().getClassName());
    }

    @Test
    public void bicycleDetailsSetsTheServiceReminderAndEditsTheBicycle() {
        // Tyre limit 5000 and weight 9.5; the intent below passes the same values.
        db.insertBicycle("Road", 1, 3, 2025, 5000, 0, "Slicks", "", 0, 0, "", 9.5);
        BicycleData bike = (BicycleData) db.getAllBicycles().get(0);
        placeholders();
        // The 150 already ridden on this bicycle is the base the service distance counts from.
        db.insertWorkout(150, 300, 3600000, 30, 0, 0, 0, 0, "08:00", "09:00", 2026, 12, 3, "[]", "[]", "[]", "[]", bike.id);
        Intent intent = new Intent().putExtra("id", bike.id).putExtra("distanceLimit", 5000).putExtra("startDay", 1)
                .putExtra("startMonth", 3).putExtra("startYear", 2025).putExtra("bicycleName", "Road")
                .putExtra("tireName", "Slicks").putExtra("bicycleNote", "").putExtra("bicycleImage", "")
                .putExtra("bicycleWeight", 9.5);
        BicycleDetails details = Robolectric.buildActivity(BicycleDetails.class, intent).setup().get();
        // The menu item opens the interval dialog; picking 5 stores 5 as the reminder.
        shadowOf(details).clickMenuItem(R.id.add_service_reminder);
        Dialog reminder = ShadowDialog.getLatestDialog();
        ((NumberPicker) reminder.findViewById(R.id.npInterval)).setValue(5);
        reminder.findViewById(R.id.dialogPositiveButton).performClick();
        bike = (BicycleData) db.getAllBicycles().get(0);
        assertEquals(5, bike.serviceReminder);
        // The next service is due 500 km after the 150 km ridden.
        assertEquals(650, bike.serviceDistance, 1e-9);
        // Setting the reminder keeps the start date.
        assertEquals(3, bike.startMonth);
        // A bicycle without a note keeps none; the placeholder is only shown.
        assertEquals("", bike.note);

        shadowOf(details).clickMenuItem(R.id.edit_bicycle);
        Intent edit = next(details);
        assertEquals(EditBicycle.class.getName(), edit.getComponent().getClassName());
        EditBicycle editBicycle = Robolectric.buildActivity(EditBicycle.class, edit).setup().get();
        EditText name = editBicycle.findViewById(R.id.etBicycleName);
        name.setText("");
        editBicycle.findViewById(R.id.btnSave).performClick();
        // An emptied name is refused before anything is written.
        assertEquals(editBicycle.getString(R.string.enter_bicycle_name), ShadowToast.getTextOfLatestToast());
        name.setText("Road bike");
        ((android.widget.SeekBar) editBicycle.findViewById(R.id.skBicycleLimit)).setProgress(20);
        // With the seek bar at 20, the save is expected to store a tyre limit of 3000.
        editBicycle.findViewById(R.id.btnSave).performClick();
        bike = (BicycleData) db.getAllBicycles().get(0);
        assertEquals("Road bike", bike.bicycleName);
        assertEquals(3000, bike.tiresDistanceLimit);
        // Editing keeps the reminder set before.
        assertEquals(5, bike.serviceReminder);
    }

    @Test
    public void cropKeepsThePartBetweenTheSliderValues() throws Exception {
        placeholders();
        // Five points at 0 to 4 over 4,000,000 ms, elevations 100 to 106 and heart rates 120 to
        // 160.
        int id = db.insertWorkoutWithPostWorkout(4, 400, 4000000, 30, 0, 6, 100, 106, "08:00", "09:06", 2026, 12, 3,
                "[{\"latitude\":45.0,\"longitude\":19.0},{\"latitude\":45.01,\"longitude\":19.0},{\"latitude\":45.02,\"longitude\":19.0},"
                        + "{\"latitude\":45.03,\"longitude\":19.0},{\"latitude\":45.04,\"longitude\":19.0}]",
                "[10.0,20.0,30.0,40.0,50.0]", "[100.0,102.0,106.0,104.0,103.0]", "[0.0,1.0,2.0,3.0,4.0]", 0,
                "[120.0,130.0,140.0,150.0,160.0]", 0, 0, 0, 0, 0);
        CropWorkout crop = Robolectric.buildActivity(CropWorkout.class, new Intent().putExtra("id", id)).setup().get();
        com.google.android.material.slider.RangeSlider slider = crop.findViewById(R.id.rangeSlider);
        // The slider is enabled once the ride has loaded.
        waitFor(slider::isEnabled);
        // An empty interval is refused and the ride stays whole.
        slider.setValues(2f, 2f);
        crop.findViewById(R.id.btnSave).performClick();
        assertFalse(crop.isFinishing());
        assertEquals(4, db.getWorkout(id).distance, 0);
        // Keeps points 1 to 3, so the distance is 3 − 1 = 2 and the time 2,000,000, half of
        // 4,000,000.
        slider.setValues(1f, 3f);
        crop.findViewById(R.id.btnSave).performClick();
        assertTrue(crop.isFinishing());
        WorkoutData ride = db.getWorkout(id);
        assertEquals(2, ride.distance, 1e-9);
        assertEquals(2000000, ride.timeMilisec, 1e-6);
        assertEquals("[102.0,106.0,104.0]", ride.elevationArray);
        // The saved distances count from the crop's first point.
        assertEquals("[0.0,1.0,2.0]", ride.distanceArray);
        // The gain is the climb from 102 to 106 within the kept elevations, and 106 is their top.
        assertEquals(4, ride.elevationGain, 1e-9);
        assertEquals(106, ride.maxElevation, 1e-9);
        // The average heart rate is that of the three samples kept.
        assertEquals(140, db.getPostWorkout(id).heartRateAvg);
    }

    @Test
    public void metricChosenForAWorkoutSlotIsStored() {
        // showType 1 with position left stores the choice under leftPos.
        ChooseValue choose = Robolectric.buildActivity(ChooseValue.class,
                new Intent().putExtra("position", "left").putExtra("showType", 1)).setup().get();
        choose.findViewById(R.id.tvAvgSpeed).performClick();
        // Average speed is stored as 8.
        assertEquals(8, prefs.getInt("leftPos", 0));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void advancedGraphsShowTheMonthAndShareIt() throws Exception {
        placeholders();
        // Today's date, so the ride falls in the current month.
        java.util.Calendar now = java.util.Calendar.getInstance(java.util.Locale.GERMANY);
        db.insertWorkout(30, 500, 3600000, 30, 0, 0, 0, 0, "08:00", "09:00", now.get(java.util.Calendar.YEAR),
                now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH), "[]", "[]", "[]", "[]", 0);
        AdvancedGraphs graphs = Robolectric.buildActivity(AdvancedGraphs.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        graphs.findViewById(R.id.btnMonth).performClick();
        // The month button sets periodType 2 and shows one data set totalling 30.00.
        assertEquals(2, graphs.periodType);
        assertTrue(graphs.totalValueView.getText().toString().startsWith(String.format("%,.2f", 30.0)));
        assertEquals(1, graphs.chart.getData().getDataSetCount());

        graphs.findViewById(R.id.ivShare).performClick();
        Intent share = next(graphs);
        assertEquals(AdvancedGraphsShare.class.getName(), share.getComponent().getClassName());
        // The share screen receives the ride count as text.
        assertEquals("1", share.getStringExtra("workouts"));
        // The years count the ride alone, without the two placeholder rows.
        graphs.findViewById(R.id.btnAll).performClick();
        graphs.findViewById(R.id.ivShare).performClick();
        assertEquals("1", next(graphs).getStringExtra("workouts"));
    }

    /** The second line of a list row of Overall, Records or Challenges. */
    private static String rowValue(ListView list, int position) {
        // Each row is a map; its values as text contain the numbers shown, which the checks
        // search.
        return ((java.util.Map<?, ?>) list.getAdapter().getItem(position)).values().toString();
    }

    @Test
    public void statisticsScreensShowTheStoredRides() throws Exception {
        placeholders();
        java.util.Calendar now = java.util.Calendar.getInstance(java.util.Locale.GERMANY);
        int year = now.get(java.util.Calendar.YEAR);
        // One ride this year (30) and one last year (12), both dated 2 January.
        db.insertWorkout(30, 500, 3600000, 40, 10, 80, 100, 180, "08:00", "09:00", year, 1, 2, "[]", "[]", "[]", "[]", 0);
        db.insertWorkout(12, 200, 1800000, 35, 5, 20, 100, 120, "08:00", "08:30", year - 1, 1, 2, "[]", "[]", "[]", "[]", 0);

        Overall overall = Robolectric.buildActivity(Overall.class).setup().get();
        ListView overallList = overall.findViewById(R.id.overall_list);
        waitFor(() -> overallList.getAdapter() != null);
        // Overall's first row holds the count 2, its second the total 30 + 12 = 42.0.
        assertTrue(rowValue(overallList, 0), rowValue(overallList, 0).contains("2"));
        assertTrue(rowValue(overallList, 1), rowValue(overallList, 1).contains(String.format("%.1f", 42.0)));

        Records records = Robolectric.buildActivity(Records.class).setup().get();
        waitFor(() -> records.recordList.getAdapter() != null && records.recordList.getAdapter().getCount() > 1);
        // Row 1 is the longest distance, which opens its share card.
        records.recordList.performItemClick(null, 1, 1);
        Intent share = next(records);
        assertEquals(RecordShare.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra("shareType", -1));

        Challenges challenges = Robolectric.buildActivity(Challenges.class).setup().get();
        waitFor(() -> challenges.challengeList.getAdapter() != null);
        // The first challenge row carries the 42.0 total.
        assertTrue(rowValue(challenges.challengeList, 0), rowValue(challenges.challengeList, 0).contains(String.format("%.1f", 42.0)));

        Compare compare = Robolectric.buildActivity(Compare.class).setup().get();
        // Compare shows this year (30) on side 2 and last year (12) on side 1.
        waitFor(() -> compare.distView2.getText().toString().startsWith(String.format("%.1f", 30.0)));
        assertTrue(compare.distView1.getText().toString().startsWith(String.format("%.1f", 12.0)));
        // The speed difference stands in the speed row, not the workouts row.
        assertSame(compare.avgSpeedView1.getParent(), compare.speedDiffView.getParent());
    }

    @Test
    public void shareCardIsDrawnAndSent() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, which would still hold an
        // earlier test's cache directory: the app's own process starts with none.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        ChallengesShare card = Robolectric.buildActivity(ChallengesShare.class,
                new Intent().putExtra("shareType", 0).putExtra("shareText", "42.0")).setup().get();
        // The card is measured and laid out at 1080 × 1080 so it has a size to be drawn at.
        card.shareLayout.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY));
        card.shareLayout.layout(0, 0, 1080, 1080);
        card.findViewById(R.id.ivShare).performClick();
        // Sending goes through work that posts back, so the test polls until a start is queued.
        waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
        Intent chooser = next(card);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a PNG send whose stream extra points at the written image.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void heartRateZonesOpenFromTheSettingsWithTheProfilesLimits() {
        // godine 40 is the profile value the zone limits derive from.
        prefs.edit().putInt("godine", 40).commit();
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        settings.findViewById(R.id.layHRZones).performClick();
        Intent intent = next(settings);
        assertEquals(HeartRateZones.class.getName(), intent.getComponent().getClassName());
        HeartRateZones zones = Robolectric.buildActivity(HeartRateZones.class, intent).setup().get();
        // 220 - 40 = 180; zone 3 is 70 to 80 %.
        assertTrue(((TextView) zones.findViewById(R.id.tvZone3)).getText().toString().contains("126 - 144"));
        zones.findViewById(R.id.ivBack).performClick();
        assertTrue(zones.isFinishing());
    }

    @Test
    public void videoSettingsOpenTheAnimationWithTheChosenOptions() {
        Report1VideoSettings settings = Robolectric.buildActivity(Report1VideoSettings.class,
                new Intent().putExtra("id", 3).putExtra("duration", 90.0).putExtra("units", "Metric")).setup().get();
        // The 1080p row stores animResolution 2, which is passed on along with the speed and
        // privacy choices.
        settings.findViewById(R.id.relLay1080p).performClick();
        ((android.widget.SeekBar) settings.findViewById(R.id.seekBarSpeed)).setProgress(5);
        // One tap turns the privacy zone on.
        settings.findViewById(R.id.layPrivacyZone).performClick();
        settings.findViewById(R.id.btnWatchAnimation).performClick();
        Intent video = next(settings);
        assertEquals(Report1Video.class.getName(), video.getComponent().getClassName());
        assertEquals(2, video.getIntExtra("animResolution", 0));
        assertEquals(5, video.getIntExtra("animSpeed", 0));
        assertTrue(video.getBooleanExtra("privacyZone", false));
        // Watching only plays the animation, so the recording flag is false.
        assertFalse(video.getBooleanExtra("isRecordingVideo", true));
    }

    @Test
    public void historyFiltersExportsAndDeletes() throws Exception {
        placeholders();
        // Rides of 3 and 8 after the placeholders.
        WorkoutDatabaseTest.insertRide(db, 3, 3);
        WorkoutDatabaseTest.insertRide(db, 8, 4);
        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = history.findViewById(R.id.history_list);
        waitFor(() -> list.getAdapter() != null && history.filteredEntries.size() == 2);

        // Distance band 1 is under 5 km.
        history.findViewById(R.id.btnHistoryFilters).performClick();
        Dialog filters = ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) filters.findViewById(R.id.spFilterDistance)).setSelection(1);
        filters.findViewById(R.id.btnApplyFilters).performClick();
        assertEquals(1, history.filteredEntries.size());
        assertEquals(3, history.filteredEntries.get(0).distance, 0);

        // Export writes only the filtered entries: two lines in all, one of them the 3 km ride's.
        history.findViewById(R.id.ivExport).performClick();
        history.filterDialog.findViewById(R.id.dialogPositiveButton).performClick();
        File csv = new File(history.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "Pedal Tracker/Export/history.csv");
        String text = new String(java.nio.file.Files.readAllBytes(csv.toPath()));
        assertEquals(2, text.split("\n").length);
        assertTrue(text, text.contains(",3.0,"));

        history.findViewById(R.id.btnClearHistoryFilters).performClick();
        assertEquals(2, history.filteredEntries.size());
        // A long press on row 0 asks for confirmation; confirming deletes that ride through
        // background work, hence the wait.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        history.dialog.findViewById(R.id.dialogPositiveButton).performClick();
        waitFor(() -> history.filteredEntries.size() == 1);
        assertEquals(1, db.getAllWorkouts().size());
    }
}
