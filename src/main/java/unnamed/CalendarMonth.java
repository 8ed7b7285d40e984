package unnamed;

import java.util.ArrayList;

/**
 * One month of WorkoutCalendar: its year, month (1-12), day numbers, and the month's totals.
 */
public final class CalendarMonth {
    public int year;
    public int month;
    public ArrayList days;
    public WorkoutData totals;
}
