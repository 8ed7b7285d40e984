package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    private WorkoutDatabase db;

    @Before
    public void setUp() {
        db = new WorkoutDatabase(RuntimeEnvironment.getApplication());
        // The lists and totals skip workouts 1 and 2.
        WorkoutDatabaseTest.insertRide(db, 1, 1);
        WorkoutDatabaseTest.insertRide(db, 1, 1);
    }

    private void insertRide(LocalDate date, double km, double minutes, double kcal) {
        db.insertWorkout(km, kcal, minutes * 60000, 30, 50, 60, 100, 160, "08:00", "09:00",
                date.getYear(), date.getMonthValue(), date.getDayOfMonth(), "[]", "[]", "[]", "[]", 0);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static WeekReport startWeekReport() {
        // As ReminderReceiver's weekly notification starts it.
        WeekReport report = Robolectric.buildActivity(WeekReport.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return report;
    }

    private static float barHeight(WeekReport report, int index) {
        IBarDataSet set = report.barChart.getData().getDataSetByIndex(0);
        return set.getEntryForIndex(index).getY();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weekReportSumsThisWeeksRidesAndDrawsThemPerDay() {
        LocalDate today = LocalDate.now();
        int todayIndex = today.getDayOfWeek().getValue() - 1;
        insertRide(today, 20, 60, 500);
        insertRide(today.minusDays(7), 99, 300, 900);
        WeekReport report = startWeekReport();

        assertEquals(String.format("%.1f", 20.0), text(report, R.id.tvWeekDistance));
        assertEquals("01:00:00", text(report, R.id.tvWeekDuration));
        assertEquals(String.format("%.1f", 500.0), text(report, R.id.tvWeekCalories));
        assertEquals(String.format("%.1f", 20.0), text(report, R.id.tvAvgWeekSpeed));
        assertEquals(String.format("%.1f", 3.0), text(report, R.id.tvAvgWeekPace));
        assertEquals(20f, barHeight(report, todayIndex), 0f);
        assertEquals(7, report.barChart.getData().getDataSetByIndex(0).getEntryCount());

        // The bar chart stand-in fills today's bar with the set's colour.
        BarChart chart = report.barChart;
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        RectF bar = new BarChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler())
                .getBarRect(set, set.getEntryForIndex(todayIndex));
        assertTrue(bar.height() > chart.getHeight() / 3f);
        assertEquals(report.getColor(R.color.statisticsBars), bitmap.getPixel((int) bar.centerX(), (int) bar.centerY()));

        report.findViewById(R.id.btnCalories).performClick();
        assertEquals(500f, barHeight(report, todayIndex), 0f);
        assertEquals(getString(R.string.CALORIES) + ": " + getString(R.string.kcal), text(report, R.id.tvGraphTitle));
        assertTrue(report.findViewById(R.id.btnCalories).isSelected());
        report.findViewById(R.id.btnDuration).performClick();
        assertEquals(60f, barHeight(report, todayIndex), 0f);
    }

    @Test
    public void weekReportWithoutRidesShowsZeros() {
        insertRide(LocalDate.now().minusDays(7), 30, 60, 400);
        WeekReport report = startWeekReport();
        assertEquals(String.format("%.1f", 0.0), text(report, R.id.tvWeekDistance));
        assertEquals("00:00:00", text(report, R.id.tvAvgWeekDuration));
        assertEquals("0", text(report, R.id.tvAvgWeekSpeed));
        assertEquals("0", text(report, R.id.tvAvgWeekPace));
        for (int i = 0; i < 7; i++) {
            assertEquals(0f, barHeight(report, i), 0f);
        }
    }

    @Test
    public void weekReportInImperialUnitsShowsMiles() {
        RuntimeEnvironment.getApplication().getSharedPreferences("qA1sa2", 0).edit().putString("units", "Imperial").commit();
        LocalDate today = LocalDate.now();
        insertRide(today, 20, 60, 500);
        WeekReport report = startWeekReport();
        assertEquals(20 * 0.621371f, barHeight(report, today.getDayOfWeek().getValue() - 1), 0.001f);
        assertEquals(String.format("%.1f", 20 * 0.621371), text(report, R.id.tvWeekDistance));
        assertEquals(getString(R.string.DISTANCE_mi), text(report, R.id.tvWeekDistanceTitle));
        assertEquals(getString(R.string.SPEED_mi), text(report, R.id.tvAvgWeekSpeedTitle));
        assertEquals(getString(R.string.DISTANCE) + ": " + getString(R.string.mi), text(report, R.id.tvGraphTitle));
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
