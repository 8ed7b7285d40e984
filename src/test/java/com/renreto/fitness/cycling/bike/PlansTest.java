package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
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

import unnamed.AppFlags;
import unnamed.GoalData;
import unnamed.GoalLoadThread;
import unnamed.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class PlansTest {
    private WorkoutDatabase db;

    @Before
    public void setUp() {
        AppFlags.isFirstResume = true;
        db = new WorkoutDatabase(RuntimeEnvironment.getApplication());
        // Splash's two placeholder rows, which no total counts.
        WorkoutDatabaseTest.insertRide(db, 0, 1);
        WorkoutDatabaseTest.insertRide(db, 0, 1);
    }

    /** Runs the main looper until the screen's load thread has posted what the check waits for. */
    static void waitFor(Callable<Boolean> check) throws Exception {
        for (int i = 0; i < 250 && !check.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(check.call());
    }

    /** Starts the screen that the activity started last. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static View row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void goalCreatedIsListedInGoalsAllWithItsProgressFromRides() throws Exception {
        MainActivity main = AppTest.startMain();
        main.findViewById(R.id.tvShowMoreGoals).performClick();
        final GoalsAll goalsAll = follow(main, GoalsAll.class);
        goalsAll.findViewById(R.id.btnCreateGoal).performClick();
        CreateGoal createGoal = follow(goalsAll, CreateGoal.class);
        createGoal.findViewById(R.id.linLayTarget).performClick();
        createGoal.editGoal.setText("15");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(String.format("%.1f", 15.0) + " km", text(createGoal, R.id.tvGoalNumb));
        createGoal.findViewById(R.id.btnCreateGoal).performClick();
        assertTrue(createGoal.isFinishing());

        // A ride before the goal does not count; the two after it reach the 15 km.
        WorkoutDatabaseTest.insertRide(db, 10, 2);
        WorkoutDatabaseTest.insertRide(db, 10, 3);
        final GoalsAll reloaded = Robolectric.buildActivity(GoalsAll.class).setup().get();
        waitFor(() -> reloaded.goalsList.getAdapter() != null);
        View goalRow = row(reloaded.goalsList, 0);
        assertEquals(String.format("%.1f", 15.0) + " km", text(goalRow, R.id.tvGoalItemValue));
        assertEquals(reloaded.getString(R.string.goalCompleted), text(goalRow, R.id.tvGoalItemState));
        assertEquals("100%", text(reloaded, R.id.tvPercentage1));

        // Its detail counts the two rides after it and stays running until it is ended.
        reloaded.goalsList.performItemClick(goalRow, 0, 0);
        final Goals goals = follow(reloaded, Goals.class);
        waitFor(() -> text(goals, R.id.tvGoalNumberW).equals("2"));
        assertEquals(String.format("%.1f / %.1f ", 20.0, 15.0) + "km", text(goals, R.id.tvDayGoalProgress));
        assertEquals("100%", text(goals, R.id.tvDayGoal));
        goals.findViewById(R.id.btnGoal).performClick();
        waitFor(() -> !goals.goalButton.isEnabled());
        assertEquals(0, db.getGoals().size());
    }

    @Test
    public void goalEndsWithItsPeriodAndIsReachedByItsRides() {
        LocalDate start = LocalDate.now().minusDays(7);
        db.insertGoal(2, 7, 2, 2, start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        db.insertGoal(2, 8, 0, 30, start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        WorkoutDatabaseTest.insertRide(db, 20, 2);
        GoalData distance = (GoalData) db.getGoals().get(0);
        GoalData rides = (GoalData) db.getGoals().get(1);

        // Seven days from its start, the ride-count goal is over, short of its two rides.
        GoalLoadThread.update(db, rides, LocalDate.now());
        assertEquals(3, rides.stopId);
        assertEquals(0, rides.goalReached);
        // A day later a second ride no longer counts for it.
        WorkoutDatabaseTest.insertRide(db, 20, 3);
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
        int due = insertBicycle("Road", 1, 100);
        insertBicycle("Gravel", 2, 500);
        db.insertWorkout(120, 300, 3600000, 30, 50, 60, 100, 160, "08:00", "09:00", 2026, 12, 2, "[]", "[]", "[]", "[]", due);
        MainActivity main = AppTest.startMain();
        main.findViewById(R.id.tvShowMoreBicycles).performClick();
        final Bicycles bicycles = follow(main, Bicycles.class);
        waitFor(() -> bicycles.bicyclesLoaded);

        // Newest first: Gravel, with no ride, is 500 km from its service; Road has passed its mark.
        View gravel = row(bicycles.bicyclesList, 0);
        assertEquals("Gravel", text(gravel, R.id.tvBicycleItemName));
        assertEquals(bicycles.getString(R.string.nextService) + " " + String.format("%,.1f ", 500.0) + "km", text(gravel, R.id.tvBicycleItemService));
        View road = row(bicycles.bicyclesList, 1);
        assertEquals(String.format("%,.1f ", 120.0) + "km", text(road, R.id.tvBicycleItemDistance));
        assertEquals(bicycles.getString(R.string.serviceDue), text(road, R.id.tvBicycleItemService));

        // A long press deletes a bicycle after asking.
        bicycles.bicyclesList.getOnItemLongClickListener().onItemLongClick(bicycles.bicyclesList, road, 1, 0);
        bicycles.dialog.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(1, db.getAllBicycles().size());
        waitFor(() -> bicycles.bicyclesList.getAdapter().getCount() == 1);
    }

    private int insertBicycle(String name, int serviceReminder, double serviceDistance) {
        ContentValues bicycle = new ContentValues();
        bicycle.put("BICYCLE_NAME", name);
        bicycle.put("STOP_YEAR", 0);
        bicycle.put("SERVICE_REMINDER", serviceReminder);
        bicycle.put("SERVICE_DISTANCE", serviceDistance);
        return (int) db.getWritableDatabase().insert("bicycle_table", null, bicycle);
    }
}
