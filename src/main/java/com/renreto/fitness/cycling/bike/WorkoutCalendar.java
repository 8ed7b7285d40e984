/*
 * Sets up a calendar screen with a vertical list and two header buttons, then starts a background
 * data load each time the screen resumes. The two static helpers work on a set of date strings in
 * year-month-day form. buildMonths turns that set into one month entry per calendar month, from
 * the earliest date up to the later of the current month and the latest date. longestStreak
 * returns the longest run of consecutive days as a set of ISO date strings.
 */
package com.renreto.fitness.cycling.bike;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

import unnamed.BaseActivity;
import unnamed.CalendarClickListener;
import unnamed.CalendarMonth;
import unnamed.DataLoadThread;
import unnamed.WindowInsetsHelper;

/**
 * Workout Calendar: shows the workouts in a monthly calendar and the best streak.
 */
public class WorkoutCalendar extends BaseActivity {

    public HashSet workoutDates;
    public ArrayList months;
    public RecyclerView calendarView;
    public TextView noWorkoutsText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_calendar);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layCalendar));
        WindowInsetsHelper.applySystemBars(this);

        TextView title = findViewById(R.id.tvTitle);
        ImageView btnBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        noWorkoutsText = findViewById(R.id.tvNoWorkouts);

        title.setText(getResources().getText(R.string.Calendar));

        calendarView = findViewById(R.id.rvCalendar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end opens the list at its bottom. Because buildMonths adds months
        // oldest to newest, the newest month is the first one shown.
        layoutManager.setStackFromEnd(true);
        calendarView.setLayoutManager(layoutManager);

        ivShare.setImageResource(R.drawable.streak);
        ViewGroup.LayoutParams params = ivShare.getLayoutParams();
        // Converts 34 dp to pixels for both sides; for example, a density of 2.0 gives a 68 px
        // square icon.
        params.width = Math.round(getResources().getDisplayMetrics().density * 34.0F);
        params.height = Math.round(34.0F * getResources().getDisplayMetrics().density);
        ivShare.setLayoutParams(params);
        ivShare.setContentDescription(getString(R.string.best_streak));
        ivShare.setTooltipText(getString(R.string.best_streak));
        // Both header buttons share one listener class, and the byte argument picks the action: 0
        // is the streak icon and 1 is the back arrow.
        ivShare.setOnClickListener(new CalendarClickListener(this, (byte) 0));

        btnBack.setOnClickListener(new CalendarClickListener(this, (byte) 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The load runs in onResume rather than onCreate, so the data is read again whenever the
        // screen comes back into view. Tag 16 selects which load the thread performs.
        DataLoadThread dataLoadThread = new DataLoadThread(this, (byte) 16);
        dataLoadThread.start();//get the data in second thread
    }

    /*Build a list of all months from the first workout month up to the later of now and the last workout month*/
    public static ArrayList buildMonths(HashSet workoutDates) {
        int firstYear, firstMonth, lastYear, lastMonth;
        ArrayList months = new ArrayList<>();
        if (!workoutDates.isEmpty()) {
            LocalDate now = LocalDate.now();
            // A year of 3000 is a sentinel that any real date undercuts. The last month starts at
            // today, so the range always reaches at least the current month.
            firstYear = 3000;
            firstMonth = 12;
            lastYear = now.getYear();
            lastMonth = now.getMonthValue();

            for (Object ob : workoutDates) {
                String dateStr = (String) ob;
                // If only the placeholder date is present, firstYear stays 3000, the while loop
                // never runs, and an empty list is returned.
                if (dateStr.equalsIgnoreCase("0000-00-00")) continue;//skip the empty date
                // A string without a dash makes split[1] throw, and nothing in this method catches
                // it.
                String[] split = dateStr.split("-");
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);

                if ((year < firstYear) || (year == firstYear && month < firstMonth)) {
                    firstYear = year;
                    firstMonth = month;
                }
                if ((year > lastYear) || (year == lastYear && month > lastMonth)) {
                    lastYear = year;
                    lastMonth = month;
                }
            }

            Calendar cal = Calendar.getInstance();
            // Using day 1 means adding a month never clamps or skips a month, as it could starting
            // from the 31st.
            cal.set(firstYear, firstMonth - 1, 1); // month is 0-based

            // For example, a first month of 2023-11 and a last month of 2024-02 produce four
            // entries: Nov, Dec, Jan and Feb.
            while (cal.get(Calendar.YEAR) < lastYear ||
                    (cal.get(Calendar.YEAR) == lastYear && cal.get(Calendar.MONTH) + 1 <= lastMonth)) {

                int year = cal.get(Calendar.YEAR);
                int monthValue = cal.get(Calendar.MONTH) + 1;

                //create a list with all days of the month
                int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                ArrayList days = new ArrayList<>();
                for (int day = 1; day <= maxDay; day++) {
                    days.add(day);
                }

                //add the month to the months
                CalendarMonth month = new CalendarMonth();
                month.year = year;
                month.month = monthValue;
                month.days = days;
                months.add(month);

                // Calendar.add rolls the year over, so December is followed by January of the next
                // year.
                cal.add(Calendar.MONTH, 1);// next month
            }
        }
        return months;
    }

    /*Find the longest streak of consecutive dates*/
    public static HashSet longestStreak(HashSet workoutDates) {
        if (workoutDates.isEmpty()) return new HashSet<>();
        ArrayList dates = new ArrayList<>();
        for (Object o : workoutDates) {
            try {
                String dateStr = (String) o;//hold the date in a string
                if (!dateStr.equalsIgnoreCase("0000-00-00")) {//skip the empty date
                    // LocalDate.parse needs strict ISO form. A string it rejects is caught,
                    // printed and left out of the streak.
                    dates.add(LocalDate.parse(dateStr));// parse to LocalDate for calendar use
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The dates must be in ascending order, because the loop only compares each date with the
        // one before it.
        Collections.sort(dates);

        HashSet longestStreak = new HashSet<>();
        HashSet currentStreak = new HashSet<>();

        for (int i = 0; i < dates.size(); i++) {
            // For example, sorted dates 03-01, 03-02 and 03-04 give a run of {03-01, 03-02}, and
            // 03-04 then starts a new run.
            if (i == 0 || ((LocalDate) dates.get(i)).minusDays(1).equals(dates.get(i - 1))) {
                currentStreak.add(((LocalDate) dates.get(i)).toString());
            } else {
                // The comparison is strict, so when two runs have equal length the earlier one is
                // kept.
                if (currentStreak.size() > longestStreak.size()) {
                    // A copy is needed because currentStreak is cleared on the next line.
                    longestStreak = new HashSet<>(currentStreak);
                }
                currentStreak.clear();
                currentStreak.add(((LocalDate) dates.get(i)).toString());
            }
        }

        // Final check after loop
        if (currentStreak.size() > longestStreak.size()) {
            longestStreak = currentStreak;
        }
        return longestStreak;
    }
}
