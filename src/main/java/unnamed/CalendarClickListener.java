package unnamed;

import android.view.View;
import android.widget.Toast;

import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.WorkoutCalendar;

import java.util.HashSet;

/**
 * Clicks on WorkoutCalendar's title bar: 0 the best-streak icon marks the days of the longest
 * run of consecutive ride days and tells its length, 1 the back arrow closes the screen.
 */
public final class CalendarClickListener implements View.OnClickListener {
    public final WorkoutCalendar calendar;
    public final byte code;

    public CalendarClickListener(WorkoutCalendar calendar, byte code) {
        this.calendar = calendar;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                // The dates are there once DataLoadThread has loaded them.
                if (calendar.workoutDates == null || !(calendar.calendarView.getAdapter() instanceof CalendarAdapter)) {
                    return;
                }
                HashSet streak = WorkoutCalendar.longestStreak(calendar.workoutDates);
                ((CalendarAdapter) calendar.calendarView.getAdapter()).showStreak(streak);
                Toast.makeText(calendar, calendar.getString(R.string.best_streak) + ": " + streak.size(), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                calendar.finish();
                return;
            default:
        }
    }
}
