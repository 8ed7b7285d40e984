package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import unnamed.DataLoadCases;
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
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("qA1sa2", 0);
        db = new WorkoutDatabase(RuntimeEnvironment.getApplication());
        AppFlags.isFirstResume = true;
    }

    /** Idles the main looper until the background work that posts to it has shown its result. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Splash's two placeholder rows, which no list or total counts. */
    private void placeholders() {
        WorkoutDatabaseTest.insertRide(db, 0, 1);
        WorkoutDatabaseTest.insertRide(db, 0, 1);
    }

    @Test
    public void onboardingEndsOnTheMainScreen() {
        Start2 start2 = Robolectric.buildActivity(Start2.class).setup().get();
        ((EditText) start2.findViewById(R.id.etDate)).setText("1990");
        ((EditText) start2.findViewById(R.id.etHeight)).setText("180");
        ((EditText) start2.findViewById(R.id.etWeight)).setText("75");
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
        add.findViewById(R.id.relLayDistance).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etValue)).setText("42.5");
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals("42.5", add.tvDistance.getText().toString());

        // Saving without a duration stores nothing.
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(add.getString(R.string.enter_distance_duration), ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.getMaxWorkoutId());

        add.findViewById(R.id.relLayDuration).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.npHour)).setValue(1);
        ((NumberPicker) dialog.findViewById(R.id.npMinute)).setValue(30);
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals("01:30:00", ((TextView) add.findViewById(R.id.tvDuration)).getText().toString());
        add.etTitle.setText("Lake loop");
        add.findViewById(R.id.btnSave).performClick();
        assertTrue(add.isFinishing());

        WorkoutData ride = db.getWorkout(3);
        assertEquals(42.5, ride.distance, 1e-9);
        assertEquals(5400000, ride.timeMilisec, 0);
        assertEquals("Lake loop", db.getPostWorkoutTitle(3).title);

        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = history.findViewById(R.id.history_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void backupRestoredBringsItsRidesBackAndAFileThatIsNoBackupIsRefused() throws Exception {
        placeholders();
        WorkoutDatabaseTest.insertRide(db, 25, 3);
        prefs.edit().putString("units", "Imperial").commit();
        BackupRestore backup = Robolectric.buildActivity(BackupRestore.class,
                new Intent().putExtra("isBackingUp", true)).setup().get();
        waitFor(backup::isFinishing);
        File backupDb = DataLoadCases.backupFile(backup, "backup.db");
        File backupXml = DataLoadCases.backupFile(backup, "backup.xml");
        assertTrue(backupDb.length() > 0);

        db.deleteWorkout(3);
        prefs.edit().clear().commit();

        // A file that is no ride database is refused and nothing changes.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("no backup".getBytes());
        }
        BackupRestore refused = pickBackup(Uri.fromFile(text));
        assertEquals(refused.getString(R.string.restore_not_backup), ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        assertEquals(2, db.getMaxWorkoutId());

        BackupRestore restore = pickBackup(Uri.fromFile(backupDb));
        Intent xmlPick = shadowOf(restore).getNextStartedActivityForResult().intent;
        assertEquals("text/xml", xmlPick.getType());
        shadowOf(restore).receiveResult(xmlPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backupXml)));
        assertTrue(restore.isFinishing());
        assertEquals(25, new WorkoutDatabase(restore).getWorkout(3).distance, 0);
        assertEquals("Imperial", prefs.getString("units", "Metric"));
    }

    /** Opens the restore, confirms it and answers the database picker with the file. */
    private BackupRestore pickBackup(Uri file) {
        BackupRestore restore = Robolectric.buildActivity(BackupRestore.class).setup().get();
        restore.confirmDialog.findViewById(R.id.dialogPositiveButton).performClick();
        Intent pick = shadowOf(restore).getNextStartedActivityForResult().intent;
        assertEquals("application/octet-stream", pick.getType());
        shadowOf(restore).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        return restore;
    }

    @Test
    public void bicycleAddedIsListedWithItsDistance() throws Exception {
        AddNewBicycle add = Robolectric.buildActivity(AddNewBicycle.class).setup().get();
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(add.getString(R.string.enter_bicycle_name), ShadowToast.getTextOfLatestToast());
        assertTrue(db.getAllBicycles().isEmpty());

        ((EditText) add.findViewById(R.id.etBicycleName)).setText("Gravel");
        add.findViewById(R.id.btnSave).performClick();
        assertTrue(add.isFinishing());
        ArrayList<?> bikes = db.getAllBicycles();
        int id = ((BicycleData) bikes.get(0)).id;
        placeholders();
        db.insertWorkout(31.5, 300, 3600000, 30, 0, 0, 0, 0, "08:00", "09:00", 2026, 12, 3, "[]", "[]", "[]", "[]", id);

        Bicycles bicycles = Robolectric.buildActivity(Bicycles.class).setup().get();
        ListView list = bicycles.findViewById(R.id.bicycles_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Gravel", ((TextView) row.findViewById(R.id.tvBicycleItemName)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvBicycleItemDistance)).getText().toString().startsWith("31.5"));

        list.performItemClick(row, 0, 0);
        Intent details = next(bicycles);
        assertEquals(BicycleDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("Gravel", details.getStringExtra("bicycleName"));
    }

    @Test
    public void bmiComesFromTheProfile() {
        prefs.edit().putLong("visina", Double.doubleToLongBits(180)).putLong("tezina", Double.doubleToLongBits(75)).commit();
        BMI bmi = Robolectric.buildActivity(BMI.class).setup().get();
        bmi.findViewById(R.id.btnCalculate).performClick();
        assertEquals("BMI = " + String.format("%.2f", 75 / 1.8 / 1.8), bmi.bmiText.getText().toString());
        assertEquals(bmi.getString(R.string.Normal_weight), bmi.bmiMessageText.getText().toString());

        bmi.heightInput.setText("");
        bmi.findViewById(R.id.btnCalculate).performClick();
        assertEquals(bmi.getString(R.string.not_entered_height), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardAndMainScreenOpenTheClusterScreens() {
        MainActivity main = AppTest.startMain();
        int[] views = {R.id.tvShowMoreOverall, R.id.tvShowMoreHistory, R.id.tvShowMoreBMI, R.id.tvShowMoreBest,
                R.id.tvShowMoreChallenges, R.id.tvShowMoreCompare};
        Class<?>[] screens = {Overall.class, History.class, BMI.class, Records.class, Challenges.class, Compare.class};
        for (int i = 0; i < views.length; i++) {
            main.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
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
        shadowOf(start1).receiveResult(restore, Activity.RESULT_OK, null);
        // Nothing restored a finished first start, so the onboarding stays.
        assertFalse(start1.isFinishing());
        assertNotNull(start1.findViewById(R.id.btnGetStarted));
    }
}
