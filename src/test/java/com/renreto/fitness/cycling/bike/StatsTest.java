/*
 * Robolectric tests of the statistics screens, backed by a WorkoutDatabase on the test
 * application. Each test stores rides through insertRide, starts WeekReport, WorkoutCalendar or
 * HistoryChallengeActivity, and reads their views, chart data and fields. Ride dates are taken
 * relative to LocalDate.now(), so each ride falls inside or outside the current week or month on
 * whatever day the tests run. The calendar loads its dates off the UI thread, so startCalendar
 * polls until months is set, while WeekReport is simply given two seconds of looper time.
 * Preferences a test writes decide the units and the first weekday of screens started after that
 * write.
 */
package com.renreto.fitness.cycling.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.CalendarAdapter;
import unnamed.CalendarMonth;
import unnamed.HistoryEntry;
import unnamed.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    /**
     * Opened in setUp before each test; the screens started later are expected to read the rows
     * written through it.
     */
    private WorkoutDatabase db;

    @Before
    public void setUp() {
        db = new WorkoutDatabase(RuntimeEnvironment.getApplication());
        // The lists and totals skip workouts 1 and 2.
        WorkoutDatabaseTest.insertRide(db, 1, 1);
        WorkoutDatabaseTest.insertRide(db, 1, 1);
    }

    /**
     * Minutes become milliseconds for the duration argument, so 60 minutes is 3,600,000 ms and
     * shows as 01:00:00; the remaining numeric fields and the start and stop times are fixed, and
     * all four arrays are empty JSON lists.
     */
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

    /**
     * Index 0 is Monday: the tests compute it as getDayOfWeek().getValue() - 1, so Monday's 1
     * gives 0 and Sunday's 7 gives 6.
     */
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
        // A ride seven days back always falls in the previous week, so its 99 km, 300 minutes and
        // 900 kcal must reach no total or bar.
        insertRide(today.minusDays(7), 99, 300, 900);
        WeekReport report = startWeekReport();

        assertEquals(String.format("%.1f", 20.0), text(report, R.id.tvWeekDistance));
        assertEquals("01:00:00", text(report, R.id.tvWeekDuration));
        assertEquals(String.format("%.1f", 500.0), text(report, R.id.tvWeekCalories));
        // 20 km in one hour gives 20.0 per hour.
        assertEquals(String.format("%.1f", 20.0), text(report, R.id.tvAvgWeekSpeed));
        // Pace is minutes per distance: 60 / 20 = 3.0.
        assertEquals(String.format("%.1f", 3.0), text(report, R.id.tvAvgWeekPace));
        assertEquals(20f, barHeight(report, todayIndex), 0f);
        // Seven entries, one per weekday, even though only one day has a ride.
        assertEquals(7, report.barChart.getData().getDataSetByIndex(0).getEntryCount());

        // The bar chart stand-in fills today's bar with the set's colour.
        BarChart chart = report.barChart;
        // Drawn offscreen at the chart's laid-out size; the NATIVE graphics mode on this test is
        // what makes real pixels land in the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        // A renderer built on the chart's own animator and viewport handler works out the
        // rectangle of today's bar, so its centre pixel can be sampled.
        RectF bar = new BarChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler())
                .getBarRect(set, set.getEntryForIndex(todayIndex));
        // Today's bar is the only non-zero one, so it should reach above a third of the chart's
        // height.
        assertTrue(bar.height() > chart.getHeight() / 3f);
        assertEquals(report.getColor(R.color.statisticsBars), bitmap.getPixel((int) bar.centerX(), (int) bar.centerY()));

        // Switching metric rebuilds the bars: today's becomes 500 kcal, the title pairs the metric
        // with its unit, and the pressed button is marked selected.
        report.findViewById(R.id.btnCalories).performClick();
        assertEquals(500f, barHeight(report, todayIndex), 0f);
        assertEquals(getString(R.string.CALORIES) + ": " + getString(R.string.kcal), text(report, R.id.tvGraphTitle));
        assertTrue(report.findViewById(R.id.btnCalories).isSelected());
        // Duration bars are in minutes: 3,600,000 ms becomes 60.
        report.findViewById(R.id.btnDuration).performClick();
        assertEquals(60f, barHeight(report, todayIndex), 0f);
    }

    @Test
    public void weekReportWithoutRidesShowsZeros() {
        // Only last week's ride exists, so every figure for this week is zero.
        insertRide(LocalDate.now().minusDays(7), 30, 60, 400);
        WeekReport report = startWeekReport();
        assertEquals(String.format("%.1f", 0.0), text(report, R.id.tvWeekDistance));
        assertEquals("00:00:00", text(report, R.id.tvAvgWeekDuration));
        // Speed and pace show a bare 0, not the one-decimal form the distance total uses.
        assertEquals("0", text(report, R.id.tvAvgWeekSpeed));
        assertEquals("0", text(report, R.id.tvAvgWeekPace));
        for (int i = 0; i < 7; i++) {
            assertEquals(0f, barHeight(report, i), 0f);
        }
    }

    @Test
    public void weekReportInImperialUnitsShowsMiles() {
        // Written with commit(), which saves synchronously, before the report starts, so the
        // screen sees Imperial when it loads.
        RuntimeEnvironment.getApplication().getSharedPreferences("qA1sa2", 0).edit().putString("units", "Imperial").commit();
        LocalDate today = LocalDate.now();
        insertRide(today, 20, 60, 500);
        WeekReport report = startWeekReport();
        // 20 km times 0.621371 is about 12.43 mi; the tolerance absorbs the float rounding.
        assertEquals(20 * 0.621371f, barHeight(report, today.getDayOfWeek().getValue() - 1), 0.001f);
        assertEquals(String.format("%.1f", 20 * 0.621371), text(report, R.id.tvWeekDistance));
        assertEquals(getString(R.string.DISTANCE_mi), text(report, R.id.tvWeekDistanceTitle));
        assertEquals(getString(R.string.SPEED_mi), text(report, R.id.tvAvgWeekSpeedTitle));
        assertEquals(getString(R.string.DISTANCE) + ": " + getString(R.string.mi), text(report, R.id.tvGraphTitle));
    }

    /**
     * Polls at most 250 rounds of a 20 ms sleep and a main-looper drain, about five seconds, and
     * returns even if months is still null.
     */
    private static WorkoutCalendar startCalendar(android.content.Intent intent) throws Exception {
        WorkoutCalendar calendar = Robolectric.buildActivity(WorkoutCalendar.class, intent).setup().get();
        // The dates are read on DataLoadThread and posted back to the UI thread.
        for (int i = 0; i < 250 && calendar.months == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calendar;
    }

    /** The card of the month at position in the calendar's list, laid out. */
    private static View monthCard(WorkoutCalendar calendar, int position) {
        RecyclerView list = calendar.calendarView;
        // The list has no real window here, so after scrolling it is measured and laid out by hand
        // at 1080 by 1920; without that pass no view holder would exist for the position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Matches the first grid child whose text equals the day number exactly, so every child must
     * be a TextView; returns null when no cell matches.
     */
    private static TextView dayCell(View card, int day) {
        GridLayout grid = card.findViewById(R.id.gridDays);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i);
            if (cell.getText().toString().equals(String.valueOf(day))) {
                return cell;
            }
        }
        return null;
    }

    @Test
    public void calendarOpensFromTheDashboardAndMarksRideDays() throws Exception {
        LocalDate today = LocalDate.now();
        // Day 10 exists in every month, so this ride always lands in the previous calendar month,
        // apart from today's two rides.
        LocalDate lastMonth = today.minusMonths(1).withDayOfMonth(10);
        insertRide(today, 12, 30, 200);
        insertRide(today, 8, 30, 100);
        insertRide(lastMonth, 5, 15, 50);
        // The calendar is reached through the dashboard link, and the intent captured from that
        // click is the one used to build it.
        MainActivity main = AppTest.startMain();
        main.findViewById(R.id.tvShowMoreCalendar).performClick();
        android.content.Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkoutCalendar.class.getName(), intent.getComponent().getClassName());
        WorkoutCalendar calendar = startCalendar(intent);

        // Two months, from last month to the current one.
        assertEquals(2, calendar.months.size());
        assertEquals(View.GONE, calendar.noWorkoutsText.getVisibility());
        // Position 1 is the later month, holding today's two rides: 12 + 8 = 20 km.
        View card = monthCard(calendar, 1);
        assertTrue(((TextView) card.findViewById(R.id.tvMonthTotals)).getText().toString()
                .startsWith("2 " + getString(R.string.workouts) + " · " + String.format("%.1f ", 20.0)));
        TextView todayCell = dayCell(card, today.getDayOfMonth());
        assertTrue(todayCell.getBackground() != null);
        // Day 1 contrasts with today unless today is the 1st, in which case day 2 does.
        TextView otherDay = dayCell(card, today.getDayOfMonth() == 1 ? 2 : 1);
        assertEquals(null, otherDay.getBackground());

        todayCell.performClick();
        // The card is laid out again after the click so the shown day totals are read; 30 + 30
        // minutes gives 01:00:00.
        TextView dayTotals = monthCard(calendar, 1).findViewById(R.id.tvDayTotals);
        assertEquals(View.VISIBLE, dayTotals.getVisibility());
        assertTrue(dayTotals.getText().toString().contains(String.format("%.1f ", 20.0) + getString(R.string.km) + " · 01:00:00"));

        // Two one-day runs: the best streak is the earlier.
        calendar.findViewById(R.id.ivShare).performClick();
        assertEquals(getString(R.string.best_streak) + ": 1", ShadowToast.getTextOfLatestToast());
        // The streak is held as date strings in the ISO form LocalDate.toString() produces.
        assertEquals(new HashSet<>(Arrays.asList(lastMonth.toString())), ((CalendarAdapter) calendar.calendarView.getAdapter()).streakDates);
    }

    @Test
    public void calendarWithoutRidesShowsItsText() throws Exception {
        // With no rides stored, months comes back as an empty list rather than null, which also
        // ends the poll.
        WorkoutCalendar calendar = startCalendar(new android.content.Intent(RuntimeEnvironment.getApplication(), WorkoutCalendar.class));
        assertEquals(0, calendar.months.size());
        assertEquals(View.VISIBLE, calendar.noWorkoutsText.getVisibility());
    }

    @Test
    public void calendarWeekStartsOnTheProfilesFirstDay() throws Exception {
        // 1 June 2025 is a Sunday: the last column when Monday comes first, the first otherwise.
        insertRide(LocalDate.of(2025, 6, 1), 10, 30, 100);
        // Each pass writes the preference before starting a new calendar, so that calendar is
        // built with the value just written.
        for (boolean mondayFirst : new boolean[] {true, false}) {
            RuntimeEnvironment.getApplication().getSharedPreferences("qA1sa2", 0).edit()
                    .putBoolean("isMondayFirstDay", mondayFirst).commit();
            WorkoutCalendar calendar = startCalendar(new android.content.Intent(RuntimeEnvironment.getApplication(), WorkoutCalendar.class));
            View card = monthCard(calendar, 0);
            LinearLayout weekdays = card.findViewById(R.id.layWeekdays);
            assertEquals(getString(mondayFirst ? R.string.mon : R.string.sun), ((TextView) weekdays.getChildAt(0)).getText().toString());
            GridLayout grid = card.findViewById(R.id.gridDays);
            // With Monday first, day 1 falls on the last weekday column, so six cells precede it;
            // with Sunday first, none do.
            assertEquals(mondayFirst ? 6 : 0, grid.indexOfChild(dayCell(card, 1)));
        }
    }

    @Test
    public void longestStreakKeepsTheEarlierRunOnATieAndSkipsBadDates() {
        HashSet<String> dates = new HashSet<>(Arrays.asList("2024-03-01", "2024-03-02", "2024-03-03",
                "2024-03-05", "2024-03-06", "2024-03-07", "0000-00-00", "not a date", "2024-02-29"));
        // The leap year lets the leap day join the three March days that follow it, making a
        // four-day run against the three-day run later; the two strings that do not parse as dates
        // are ignored.
        assertEquals(new HashSet<>(Arrays.asList("2024-02-29", "2024-03-01", "2024-03-02", "2024-03-03")),
                WorkoutCalendar.longestStreak(dates));
        // Runs here are single days, apart from one two-day run, which is the longest.
        assertEquals(new HashSet<>(Arrays.asList("2024-03-05", "2024-03-06")), WorkoutCalendar.longestStreak(
                new HashSet<>(Arrays.asList("2024-03-01", "2024-03-05", "2024-03-06", "2024-03-03"))));
        // An empty set gives an empty result.
        assertTrue(WorkoutCalendar.longestStreak(new HashSet()).isEmpty());
    }

    @Test
    public void monthsRunFromTheFirstRideToTheLaterOfNowAndTheLastRide() {
        // Months run from the first ride's month, a November, to the current month: the expected
        // count is (current year - 2023) * 12 + current month - 11 + 1, the current month counted
        // in.
        ArrayList months = WorkoutCalendar.buildMonths(new HashSet<>(Arrays.asList("2023-11-15", "2024-02-01")));
        LocalDate now = LocalDate.now();
        assertEquals((now.getYear() - 2023) * 12 + now.getMonthValue() - 11 + 1, months.size());
        // Index 0 is November with 30 days; index 3 is the February of a leap year, with 29.
        assertEquals(30, ((CalendarMonth) months.get(0)).days.size());
        assertEquals(29, ((CalendarMonth) months.get(3)).days.size());
        assertTrue(WorkoutCalendar.buildMonths(new HashSet()).isEmpty());
    }

    @Test
    public void challengeHistoryListsTheStoredRidesNewestFirst() {
        // Stored without post-workout data, so this older ride falls back to the NoTitle text.
        insertRide(LocalDate.of(2025, 5, 2), 12.5, 30, 200);
        // The newer ride, 25.5 km over 5,400,000 ms (90 minutes), gets a post-workout record that
        // updatePostWorkout then fills with its title and notes.
        int id = db.insertWorkoutWithPostWorkout(25.5, 600, 5400000, 40, 120, 130, 90, 210, "07:00", "08:30", 2025, 6, 3,
                "[]", "[]", "[]", "[]", 0, "[]", 0, 0, 0, 0, 0);
        db.updatePostWorkout(db.getPostWorkout(id).id, 2, 1, 3, 21, "Morning ride", "Windy", 120, 150, 0, 0, 0, 0, 0, 4, id, 12, "", 6);
        HistoryChallengeActivity history = Robolectric.buildActivity(HistoryChallengeActivity.class).setup().get();
        ListView list = history.findViewById(R.id.history_list);
        // Two rows, newest first.
        assertEquals(2, list.getAdapter().getCount());
        HistoryEntry newest = (HistoryEntry) list.getAdapter().getItem(0);
        assertEquals("Morning ride", newest.title);
        assertEquals("Windy", newest.notes);
        // 5400 s over 25.5 km is 3:32 per km.
        assertEquals("03:32 " + getString(R.string.min) + " / " + getString(R.string.km), newest.pace);
        HistoryEntry older = (HistoryEntry) list.getAdapter().getItem(1);
        assertEquals(getString(R.string.NoTitle), older.title);
        // With no recycled view passed, getView inflates a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Morning ride", ((TextView) row.findViewById(R.id.tvRowTitle)).getText().toString());

        // The ride picked is the next ride's challenge.
        list.performItemClick(row, 0, 0);
        // Picking a ride hands its type and distance to GPSService through static fields, then
        // closes the list.
        assertEquals(5, GPSService.workoutType);
        assertEquals(25.5, GPSService.challengeDistance, 1e-9);
        assertTrue(history.isFinishing());
    }

    /**
     * Reads the strings from the same application resources the screens use, so expected texts
     * match whatever values the app is built with.
     */
    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
