package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private final WorkoutDatabase db = new WorkoutDatabase(RuntimeEnvironment.getApplication());

    static String text(View root, int rowId, int id) {
        return ((TextView) root.findViewById(rowId).findViewById(id)).getText().toString();
    }

    @Test
    public void workoutProgressShowsTheStoredRidesNewestFirst() {
        for (int i = 0; i < 5; i++) {
            // The first two rows are the placeholders that the lists skip.
            WorkoutDatabaseTest.insertRide(db, 10 * (i + 1), i + 1);
        }
        MainActivity main = AppTest.startMain();
        main.findViewById(R.id.tvShowMoreProgress).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkoutProgress.class.getName(), started.getComponent().getClassName());

        WorkoutProgress progress = Robolectric.buildActivity(WorkoutProgress.class, started).setup().get();
        View root = progress.getWindow().getDecorView();
        assertEquals("50.00", text(root, R.id.relLayWorkout1, R.id.tvValue));
        assertEquals(progress.getString(R.string.Latest), text(root, R.id.relLayWorkout1, R.id.tvWorkoutBadge));
        assertEquals("10.00 km", text(root, R.id.relLayWorkout1, R.id.tvVsPrevious));
        assertEquals("20.00 km", text(root, R.id.relLayWorkout1, R.id.tvVsFirst));
        assertEquals("30.00", text(root, R.id.relLayWorkout3, R.id.tvValue));
        assertEquals(progress.getString(R.string.Oldest), text(root, R.id.relLayWorkout3, R.id.tvWorkoutBadge));
        assertEquals(View.GONE, root.findViewById(R.id.relLayWorkout4).getVisibility());

        // Average speed: 50 km in one hour.
        ((Spinner) progress.findViewById(R.id.spDataTypeProgress)).setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("50.00", text(root, R.id.relLayWorkout1, R.id.tvValue));
        assertEquals(progress.getString(R.string.kph), text(root, R.id.relLayWorkout1, R.id.tvValueUnits));
    }
}
