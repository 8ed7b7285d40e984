package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RecordingMap;
import unnamed.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    static void insertRoute(WorkoutDatabase db, int day, LatLng... points) {
        db.insertWorkout(10, 300, 3600000, 30, 50, 60, 100, 160, "08:00", "09:00", 2026, 12, day,
                new Gson().toJson(Arrays.asList(points)), "[]", "[]", "[]", 0);
    }

    @Test
    public void heatMapFromTheDashboardDrawsEveryStoredRoute() {
        WorkoutDatabase db = new WorkoutDatabase(RuntimeEnvironment.getApplication());
        insertRoute(db, 1, new LatLng(45, 19), new LatLng(45.01, 19.01));
        insertRoute(db, 2, new LatLng(46, 20), new LatLng(46.01, 20.01), new LatLng(46.02, 20.02));
        // A ride with no points has no route to draw.
        WorkoutDatabaseTest.insertRide(db, 10, 3);

        MainActivity main = AppTest.startMain();
        main.findViewById(R.id.tvShowMoreHeatMap).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HeatMap.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(HeatMap.class, next).setup();

        List<RecordingMap.Element> routes = RecordingMap.last().shown("polyline");
        assertEquals(2, routes.size());
        assertEquals(Arrays.asList(new LatLng(45, 19), new LatLng(45.01, 19.01)), routes.get(0).get("points"));
        assertEquals(new LatLngBounds(new LatLng(45, 19), new LatLng(46.02, 20.02)), RecordingMap.last().cameraBounds);
    }
}
