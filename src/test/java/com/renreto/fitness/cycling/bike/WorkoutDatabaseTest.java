/*
 * Checks that WorkoutDatabase stores and returns rides, their post-workout rows, bicycles and
 * goals on the Robolectric application. One test follows a ride from insert through update, totals
 * and delete. The other puts raw bicycle and goal rows in, then updates and reads them.
 */
package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BicycleData;
import unnamed.GoalData;
import unnamed.PostWorkoutData;
import unnamed.WorkoutData;
import unnamed.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class WorkoutDatabaseTest {
    /**
     * JUnit makes a new test instance for each test method, so each test opens its own
     * WorkoutDatabase.
     */
    private final WorkoutDatabase db = new WorkoutDatabase(RuntimeEnvironment.getApplication());

    /**
     * Static so WorkoutTest can add rows the same way; only distance and day vary, and every other
     * field is fixed.
     */
    static void insertRide(WorkoutDatabase db, double km, int day) {
        db.insertWorkout(km, 300, 3600000, 30, 50, 60, 100, 160, "08:00", "09:00", 2026, 12, day, "[]", "[]", "[]", "[]", 0);
    }

    @Test
    public void workoutsAndPostWorkoutsAreWrittenAndReadBack() {
        insertRide(db, 1, 1);
        insertRide(db, 2, 1);
        // The returned id finds both the ride and its post-workout row, since getWorkout and
        // getPostWorkout below take the same id.
        int id = db.insertWorkoutWithPostWorkout(25.5, 600, 5400000, 40, 120, 130, 90, 210, "07:00", "08:30", 2026, 12, 17,
                "[[45.0,19.0]]", "[20.0]", "[100.0]", "[0.0]", 0, "[120, 130]", 10, 20, 30, 25, 15);
        WorkoutData ride = db.getWorkout(id);
        assertEquals(25.5, ride.distance, 0);
        assertEquals("[[45.0,19.0]]", ride.latlonArray);
        PostWorkoutData post = db.getPostWorkout(id);
        assertEquals(30, post.zone3Perc, 0);
        db.updatePostWorkout(post.id, 2, 1, 3, 21, "Morning ride", "Windy", 120, 150, 10, 20, 30, 25, 15, 4, id, 12, "", 6);
        assertEquals("Morning ride", db.getPostWorkoutTitle(id).title);
        // Workouts 1 and 2 stay out of the totals and lists.
        assertEquals(1, db.getYearTotals(2026).count);
        assertEquals(1, db.getAllWorkouts().size());
        // Deleting the ride also takes it out of the year totals, so the count falls from 1 to 0.
        db.deleteWorkout(id);
        assertEquals(0, db.getYearTotals(2026).count);
    }

    @Test
    public void bicyclesAndGoalsAreWrittenAndReadBack() {
        ContentValues bicycle = new ContentValues();
        bicycle.put("BICYCLE_NAME", "Road");
        bicycle.put("STOP_YEAR", 0);
        // Rows go straight into the tables, setting only the columns named here.
        db.getWritableDatabase().insert("bicycle_table", null, bicycle);
        ContentValues goal = new ContentValues();
        goal.put("STOP_ID", 0);
        goal.put("GOAL", 100);
        db.getWritableDatabase().insert("goal_table", null, goal);
        ArrayList<BicycleData> bikes = db.getBicycles();
        BicycleData bike = bikes.get(0);
        db.updateBicycle(bike.id, "Gravel", 1, 2, 2025, 3000, 0, 0, 0, 2, "Slick", "Front tire", 1, 1500, "", 9.5);
        assertEquals("Gravel", db.getBicycleName(bike.id));
        assertEquals(9.5, ((BicycleData) db.getBicycles().get(0)).weight, 0);
        GoalData stored = (GoalData) db.getGoals().get(0);
        db.updateGoal(stored.id, 2, 0, 7, 1, 150, 2026, 12, 1, 0);
        assertEquals(150, ((GoalData) db.getGoals().get(0)).goal, 0);
        // Unlike the call above, this one changes the second and last arguments, and the goal then
        // drops out of getGoals.
        db.updateGoal(stored.id, 2, 5, 7, 1, 150, 2026, 12, 1, 1);
        assertEquals(0, db.getGoals().size());
    }
}
