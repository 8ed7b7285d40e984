/*
 * Drives the goal, bicycle, interval-plan and ride-setup screens under Robolectric and checks what
 * they show, store and hand on. Tests reach screens the way a user would. A click records the next
 * Intent, and follow builds the screen it names. waitFor pumps the main looper while a screen's
 * background load posts its results. All tests share one WorkoutDatabase opened in setUp and
 * seeded with two placeholder rides. They also share static GPSService fields, which setUp resets
 * and the tests read after a screen has set them. row lays a ListView out so that its adapter's
 * rows can be read like any view.
 */
package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppFlags;
import unnamed.GoalData;
import unnamed.GoalLoadThread;
import unnamed.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class PlansTest {
    /**
     * Rows inserted through this handle are what the screens later load, and what the assertions
     * read back.
     */
    private WorkoutDatabase db;

    @Before
    public void setUp() {
        // These statics are set before every test, because some tests leave workoutType at 4, 3 or
        // 2 while each test expects to start from 1.
        AppFlags.isFirstResume = true;
        GPSService.workoutType = 1;
        db = new WorkoutDatabase(RuntimeEnvironment.getApplication());
        // Splash's two placeholder rows, which no total counts.
        WorkoutDatabaseTest.insertRide(db, 0, 1);
        WorkoutDatabaseTest.insertRide(db, 0, 1);
    }

    /** Runs the main looper until the screen's load thread has posted what the check waits for. */
    static void waitFor(Callable<Boolean> check) throws Exception {
        // Runs at most 250 rounds of a 20 ms sleep and a looper idle, about five seconds in all.
        // The sleep lets the load thread run, and the idle delivers what it posted. If the check
        // is still false after that, the final assert fails the test.
        for (int i = 0; i < 250 && !check.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(check.call());
    }

    /** Starts the screen that the activity started last. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity pops the Intent the click recorded. The screen is built from that
        // same Intent, so any extras it carries reach the new screen, and setup() takes it through
        // to resumed.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Reads a TextView's text by id under any root, whether a list row or a window's decor view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * The list is measured and laid out at 1000 by 2000 pixels before a row is asked of the
     * adapter. getView gets no view to reuse, so each call builds a fresh row for the position.
     */
    static View row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void goalCreatedIsListedInGoalsAllWithItsProgressFromRides() throws Exception {
        // Path: main screen, then the more-goals link, GoalsAll, the create button and CreateGoal,
        // with each follow also asserting the screen class.
        MainActivity main = AppTest.startMain();
        main.findViewById(R.id.tvShowMoreGoals).performClick();
        final GoalsAll goalsAll = follow(main, GoalsAll.class);
        goalsAll.findViewById(R.id.btnCreateGoal).performClick();
        CreateGoal createGoal = follow(goalsAll, CreateGoal.class);
        // The type dialog's buttons change the type and its default target.
        createGoal.findViewById(R.id.linLayType).performClick();
        createGoal.firstDialog.findViewById(R.id.goalTypeWorkouts).performClick();
        assertEquals("10 " + createGoal.getString(R.string.workouts), text(createGoal, R.id.tvGoalNumb));
        createGoal.findViewById(R.id.linLayType).performClick();
        createGoal.firstDialog.findViewById(R.id.goalTypeDistance).performClick();
        assertFalse(createGoal.firstDialog.isShowing());
        createGoal.findViewById(R.id.linLayTarget).performClick();
        createGoal.editGoal.setText("15");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        // %.1f uses the default locale, the same formatting the test expects of the screen, so 15
        // gives 15.0 or 15,0.
        assertEquals(String.format("%.1f", 15.0) + " km", text(createGoal, R.id.tvGoalNumb));
        createGoal.findViewById(R.id.btnCreateGoal).performClick();
        // Saving finishes CreateGoal and stores the goal before the two rides below are added.
        assertTrue(createGoal.isFinishing());

        // A ride before the goal does not count; the two after it reach the 15 km.
        WorkoutDatabaseTest.insertRide(db, 10, 2);
        WorkoutDatabaseTest.insertRide(db, 10, 3);
        // A fresh GoalsAll is built so that the list loads again with the two 10 km rides. Its
        // adapter appears only once the load thread has posted.
        final GoalsAll reloaded = Robolectric.buildActivity(GoalsAll.class).setup().get();
        waitFor(() -> reloaded.goalsList.getAdapter() != null);
        View goalRow = row(reloaded.goalsList, 0);
        assertEquals(String.format("%.1f", 15.0) + " km", text(goalRow, R.id.tvGoalItemValue));
        assertEquals(reloaded.getString(R.string.goalCompleted), text(goalRow, R.id.tvGoalItemState));
        // Worked number: 10 + 10 = 20 km against a 15 km target is 133%, yet the screen shows
        // 100%, so the percentage stops at the target.
        assertEquals("100%", text(reloaded, R.id.tvPercentage1));

        // Its detail counts the two rides after it and stays running until it is ended.
        reloaded.goalsList.performItemClick(goalRow, 0, 0);
        // Clicking the first row opens Goals for that goal. Its figures come from a load thread,
        // hence the wait on the ride count of 2.
        final Goals goals = follow(reloaded, Goals.class);
        waitFor(() -> text(goals, R.id.tvGoalNumberW).equals("2"));
        assertEquals(String.format("%.1f / %.1f ", 20.0, 15.0) + "km", text(goals, R.id.tvDayGoalProgress));
        assertEquals("100%", text(goals, R.id.tvDayGoal));
        // The share icon hands the goal's totals to the share card.
        goals.findViewById(R.id.ivShare).performClick();
        Intent share = shadowOf(goals).getNextStartedActivity();
        assertEquals(Share.class.getName(), share.getComponent().getClassName());
        assertEquals(20.0, share.getDoubleExtra("distance", 0), 0);
        goals.findViewById(R.id.btnGoal).performClick();
        // Ending the goal runs off the main thread and disables the button when it is done. From
        // then on getGoals returns nothing, leaving the ended goal out.
        waitFor(() -> !goals.goalButton.isEnabled());
        assertEquals(0, db.getGoals().size());
    }

    @Test
    public void goalEndsWithItsPeriodAndIsReachedByItsRides() {
        // Both goals start seven days back. getMonthValue counts months from 1, and the value
        // passed is one lower.
        LocalDate start = LocalDate.now().minusDays(7);
        db.insertGoal(2, 7, 2, 2, start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        db.insertGoal(2, 8, 0, 30, start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        WorkoutDatabaseTest.insertRide(db, 20, 2);
        // getGoals lists the 30 km goal, inserted second, at index 0 and the two-ride goal at
        // index 1, as the checks below expect.
        GoalData distance = (GoalData) db.getGoals().get(0);
        GoalData rides = (GoalData) db.getGoals().get(1);

        // Seven days from its start, the ride-count goal is over, short of its two rides.
        GoalLoadThread.update(db, rides, LocalDate.now());
        assertEquals(3, rides.stopId);
        assertEquals(0, rides.goalReached);
        // A day later a second ride no longer counts for it.
        WorkoutDatabaseTest.insertRide(db, 20, 3);
        // A ride added after the goal closed is not counted, so count stays at 1.
        assertEquals(1, GoalLoadThread.update(db, rides, LocalDate.now()).count);

        // The 30 km goal is reached by the 40 km and keeps running until the eighth day is over.
        GoalLoadThread.update(db, distance, LocalDate.now());
        assertEquals(1, distance.goalReached);
        assertEquals(0, distance.stopId);
        GoalLoadThread.update(db, distance, LocalDate.now().plusDays(1));
        assertEquals(4, distance.stopId);
        assertEquals(0, db.getGoals().size());
    }

    @Test
    public void bicycleListShowsStoredBicyclesWithDistanceAndServiceState() throws Exception {
        // Road's service mark is 100 km and Gravel's 500 km. The returned row id goes as the last
        // argument of insertWorkout, tying the 120 km ride to Road.
        int due = insertBicycle("Road", 1, 100);
        insertBicycle("Gravel", 2, 500);
        db.insertWorkout(120, 300, 3600000, 30, 50, 60, 100, 160, "08:00", "09:00", 2026, 12, 2, "[]", "[]", "[]", "[]", due);
        MainActivity main = AppTest.startMain();
        main.findViewById(R.id.tvShowMoreBicycles).performClick();
        final Bicycles bicycles = follow(main, Bicycles.class);
        // bicyclesLoaded turns true once the list's background load has finished.
        waitFor(() -> bicycles.bicyclesLoaded);

        // Newest first: Gravel, with no ride, is 500 km from its service; Road has passed its mark.
        View gravel = row(bicycles.bicyclesList, 0);
        assertEquals("Gravel", text(gravel, R.id.tvBicycleItemName));
        // %,.1f groups thousands in the default locale, matching how the row prints distances.
        assertEquals(bicycles.getString(R.string.nextService) + " " + String.format("%,.1f ", 500.0) + "km", text(gravel, R.id.tvBicycleItemService));
        View road = row(bicycles.bicyclesList, 1);
        assertEquals(String.format("%,.1f ", 120.0) + "km", text(road, R.id.tvBicycleItemDistance));
        // Worked number: 120 km ridden on Road is past its 100 km mark, so the row shows the due
        // text instead of a distance left.
        assertEquals(bicycles.getString(R.string.serviceDue), text(road, R.id.tvBicycleItemService));

        // A long press deletes a bicycle after asking.
        bicycles.bicyclesList.getOnItemLongClickListener().onItemLongClick(bicycles.bicyclesList, road, 1, 0);
        // The negative button only closes the dialog. The positive one deletes the row in the
        // database at once, but the list refreshes later, hence the wait on its count.
        bicycles.dialog.findViewById(R.id.dialogNegativeButton).performClick();
        assertFalse(bicycles.dialog.isShowing());
        bicycles.bicyclesList.getOnItemLongClickListener().onItemLongClick(bicycles.bicyclesList, road, 1, 0);
        bicycles.dialog.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(1, db.getAllBicycles().size());
        waitFor(() -> bicycles.bicyclesList.getAdapter().getCount() == 1);
    }

    @Test
    public void intervalPlanAddedIsListedAndItsDetailsSelectTheNextRide() throws Exception {
        IntervalWorkout list = Robolectric.buildActivity(IntervalWorkout.class).setup().get();
        // Six plans are listed before any is added, so the new plan takes position 6, after them.
        assertEquals(6, list.workoutList.getAdapter().getCount());
        list.findViewById(R.id.imbAddIntervalWorkout).performClick();
        AddIntervalWorkout add = follow(list, AddIntervalWorkout.class);
        assertEquals(20, add.customId);

        // A plan without a segment is refused.
        add.workoutName.setText("Hills");
        add.findViewById(R.id.btnSaveWorkout).performClick();
        assertEquals(add.getString(R.string.emptyIntervalWorkout), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // Worked number: a 5:00 warm-up and a 4:30 interval make two segments and 9:30 in all, as
        // the details screen shows below.
        addSegment(add, R.id.layWarmUp, 5, 0);
        addSegment(add, R.id.tvAddInterval, 4, 30);
        assertEquals("05:00", text(add, R.id.tvWarmUp));
        assertEquals(2, add.intervals.size());
        add.findViewById(R.id.btnSaveWorkout).performClick();
        assertTrue(add.isFinishing());

        list = Robolectric.buildActivity(IntervalWorkout.class).setup().get();
        // A new IntervalWorkout reloads the list, now seven long, and clicking position 6 opens
        // the plan just saved.
        assertEquals(7, list.workoutList.getAdapter().getCount());
        list.workoutList.performItemClick(null, 6, 6);
        IntervalWorkoutDetails details = follow(list, IntervalWorkoutDetails.class);
        assertEquals("Hills", text(details, R.id.tvTitle));
        assertEquals("2", text(details, R.id.tvSegments));
        assertEquals("09:30", text(details, R.id.tvDurationDistance));
        details.findViewById(R.id.btnSelectWorkout).performClick();
        // Selecting the plan sets the static workoutType to 4, and a new WorkoutSetup then shows
        // the plan's name as its type text.
        assertEquals(4, GPSService.workoutType);
        WorkoutSetup setup = Robolectric.buildActivity(WorkoutSetup.class).setup().get();
        assertEquals("Hills", text(setup, R.id.tvWorkoutTypeText));

        // A long press deletes the plan after asking, and the list drops it.
        list.workoutList.getOnItemLongClickListener().onItemLongClick(list.workoutList, null, 6, 6);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(6, list.workoutList.getAdapter().getCount());
    }

    private static void addSegment(AddIntervalWorkout add, int row, int first, int second) {
        add.findViewById(row).performClick();
        // Idling the main looper lets the segment dialog, posted after the click, show before its
        // pickers are set.
        shadowOf(Looper.getMainLooper()).idle();
        // Minutes and seconds, the spinner's preselected duration.
        assertEquals(1, add.selectedType);
        ((NumberPicker) add.intervalDialog.findViewById(R.id.npFirst)).setValue(first);
        ((NumberPicker) add.intervalDialog.findViewById(R.id.npSecond)).setValue(second);
        add.intervalDialog.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void workoutSetupStoresEachSettingUnderTheKeyWorkoutReads() {
        // Each row click flips a switch and each choose picks a list item. Every choice is in
        // setup.prefs right away, since the checks read the preferences without leaving the
        // screen.
        WorkoutSetup setup = Robolectric.buildActivity(WorkoutSetup.class).setup().get();
        setup.findViewById(R.id.relLayKeepScreenOn).performClick();
        setup.findViewById(R.id.relLayRotateMap).performClick();
        setup.findViewById(R.id.relLayAutoPause).performClick();
        choose(setup, R.id.relLayMapType, 1);
        choose(setup, R.id.relLayCountDown, 2);
        choose(setup, R.id.relLayScreenOrientation, 1);
        choose(setup, R.id.relLayVoiceFeedback, 1);
        SharedPreferences prefs = setup.prefs;
        assertTrue(prefs.getBoolean("isScreenOn", false));
        assertTrue(prefs.getBoolean("isMapRotationOn", false));
        assertFalse(prefs.getBoolean("isAutoPauseOn", true));
        // Worked mapping: item 1 of the map-type list is stored as the string "2" and shown as
        // Satellite. Item 2 of the countdown list is stored as the int 2 and shown after a restart
        // as 10 seconds.
        assertEquals("2", prefs.getString("mapType", "1"));
        assertEquals(2, prefs.getInt("countDownTimer", 0));
        assertFalse(prefs.getBoolean("isOrientationPortrait", true));
        assertTrue(prefs.getBoolean("isVoiceNotifOn", false));
        assertEquals(setup.getString(R.string.Satellite), text(setup, R.id.tvMapType2));

        // The stored settings come back on the next start.
        setup = Robolectric.buildActivity(WorkoutSetup.class).setup().get();
        assertTrue(setup.screenOnSwitch.isChecked());
        assertEquals("10 " + setup.getString(R.string.Seconds), text(setup, R.id.tvCountDown2));
    }

    private static void choose(WorkoutSetup setup, int row, int which) {
        setup.findViewById(row).performClick();
        android.app.AlertDialog dialog = setup.activeDialog;
        // The item is clicked on the dialog's own ListView, and choosing must close the dialog
        // without further action.
        dialog.getListView().performItemClick(null, which, which);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void workoutTypeSetsTheNextRidesTargetOrGoal() {
        WorkoutSetup setup = Robolectric.buildActivity(WorkoutSetup.class).setup().get();
        setup.findViewById(R.id.relLayWorkoutType).performClick();
        WorkoutType type = follow(setup, WorkoutType.class);
        // Typing 25 in the target-speed dialog sets workoutType 3 and targetSpeed 25 in
        // GPSService's statics.
        type.findViewById(R.id.relLayTargetSpeed).performClick();
        type.valueInput.setText("25");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(3, GPSService.workoutType);
        assertEquals(25, GPSService.targetSpeed, 0);

        type = Robolectric.buildActivity(WorkoutType.class).setup().get();
        // Calories goal: the type is chosen in the dialog, 450 is typed and the goal is created.
        // GPSService then holds workoutType 2, goalType 1 and goalValue 450, and WorkoutSetup
        // prints the value with one decimal.
        type.findViewById(R.id.relLayWorkoutGoal).performClick();
        WorkoutGoal goal = follow(type, WorkoutGoal.class);
        goal.findViewById(R.id.relLayType).performClick();
        goal.dialog.findViewById(R.id.goalTypeCalories).performClick();
        goal.findViewById(R.id.relLayTarget).performClick();
        goal.goalInput.setText("450");
        goal.dialog.findViewById(R.id.dialogPositiveButton).performClick();
        goal.findViewById(R.id.btnCreateGoal).performClick();
        assertEquals(2, GPSService.workoutType);
        assertEquals(1, GPSService.goalType);
        assertEquals(450, GPSService.goalValue, 0);
        setup = Robolectric.buildActivity(WorkoutSetup.class).setup().get();
        assertEquals(setup.getString(R.string.Calories) + ": 450.0 " + setup.getString(R.string.kcal), text(setup, R.id.tvWorkoutTypeText));

        // The stats layout chooses the recording screen's main value; the challenge lists the rides.
        setup.findViewById(R.id.relLayConfigStats).performClick();
        // The stats row opens ChooseValue with pos set to "main".
        assertEquals("main", follow(setup, ChooseValue.class).pos);
        type = Robolectric.buildActivity(WorkoutType.class).setup().get();
        type.findViewById(R.id.layChallengeActivity).performClick();
        follow(type, HistoryChallengeActivity.class);
    }

    /**
     * Writes straight into bicycle_table, setting only these columns. insert returns the new row
     * id as a long, narrowed to int for the ride's bicycle link.
     */
    private int insertBicycle(String name, int serviceReminder, double serviceDistance) {
        ContentValues bicycle = new ContentValues();
        bicycle.put("BICYCLE_NAME", name);
        bicycle.put("STOP_YEAR", 0);
        bicycle.put("SERVICE_REMINDER", serviceReminder);
        bicycle.put("SERVICE_DISTANCE", serviceDistance);
        return (int) db.getWritableDatabase().insert("bicycle_table", null, bicycle);
    }
}
