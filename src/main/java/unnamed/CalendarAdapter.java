/*
 * Binds one CalendarMonth to each card. It writes the title and month totals, lays out seven
 * weekday labels rotated to the chosen week start, and pads the day grid so day 1 falls under its
 * weekday. It then adds one cell per day, coloured by whether the date is in the streak set or the
 * ride set. A tap on a marked cell stores selectedDate and rebinds every card, and the card
 * holding that date then shows the day's totals read from WorkoutDatabase. Units and week start
 * are read once in the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renreto.fitness.cycling.bike.R;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * WorkoutCalendar's months, one card each: the month's name and totals, the weekday names from
 * the profile's first day of the week, and a grid of days in which ride days are marked (and the
 * best streak's days when it is shown). A tap on a ride day shows that day's totals under the
 * month.
 */
public final class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MonthHolder> {
    /**
     * Ordered Monday to Sunday; the weekday loop rotates the index when the week starts on Sunday.
     */
    private static final int[] DAY_NAMES = {R.string.mon, R.string.tue, R.string.wen, R.string.thu,
            R.string.fri, R.string.sat, R.string.sun};

    public final Context context;
    /**
     * Holds CalendarMonth elements, one card per element, in this order.
     */
    public final ArrayList months;
    /**
     * Holds "yyyy-MM-dd" strings; they must match the keys built in onBindViewHolder exactly for
     * contains to hit.
     */
    public final HashSet workoutDates;
    public final boolean mondayFirst;
    public final boolean metric;
    /**
     * Streak dates in the same string form, empty until showStreak is called; they are checked
     * before ride dates, so a streak day gets the streak background.
     */
    public HashSet streakDates = new HashSet();
    /**
     * Tapped ride date, shared by all cards; while it is null no card shows day totals.
     */
    public String selectedDate;

    public CalendarAdapter(Context context, ArrayList months, HashSet workoutDates) {
        this.context = context;
        this.months = months;
        this.workoutDates = workoutDates;
        // Week start defaults to Monday, and units count as metric only when the stored string
        // equals "Metric" ignoring case; both values are fixed for this adapter's life.
        SharedPreferences prefs = context.getSharedPreferences("qA1sa2", 0);
        mondayFirst = prefs.getBoolean("isMondayFirstDay", true);
        metric = prefs.getString("units", "Metric").equalsIgnoreCase("Metric");
    }

    /**
     * Rebinds every card, since streak days can span several months.
     */
    public void showStreak(HashSet streak) {
        streakDates = streak;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthHolder(LayoutInflater.from(context).inflate(R.layout.calendar_month_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        CalendarMonth month = (CalendarMonth) months.get(position);
        LocalDate first = LocalDate.of(month.year, month.month, 1);
        holder.title.setText(first.format(DateTimeFormatter.ofPattern("LLLL yyyy", Locale.getDefault())));
        WorkoutData totals = month.totals;
        String unit = context.getString(metric ? R.string.km : R.string.mi);
        // Empty when the month has no totals; distance is multiplied by 0.621371 for miles, so
        // 10.0 km shows "6.2 mi", and milliseconds are divided by 60000 to give DurationFormatter
        // minutes.
        holder.totals.setText(totals == null ? "" : totals.count + " " + context.getString(R.string.workouts) + " · "
                + String.format("%.1f ", totals.distance * (metric ? 1.0 : 0.621371)) + unit + " · "
                + DurationFormatter.formatDuration(totals.timeMilisec / 60000.0));

        // Holders are recycled, so old labels and cells must be removed or they would stack.
        holder.weekdays.removeAllViews();
        for (int i = 0; i < 7; i++) {
            // Sunday first: i = 0 gives index 6 (Sunday) and i = 1 gives 0 (Monday).
            int index = mondayFirst ? i : (i + 6) % 7;
            holder.weekdays.addView(cell(context.getString(DAY_NAMES[index]), 0), new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }

        // Empty cells before day 1 put it under its weekday (getValue: Monday 1 ... Sunday 7).
        holder.days.removeAllViews();
        // Example: a month starting on Wednesday (value 3) gets 2 blanks when Monday comes first
        // and 3 when Sunday does; one starting on Sunday (7) gets 6 or 0.
        int offset = mondayFirst ? first.getDayOfWeek().getValue() - 1 : first.getDayOfWeek().getValue() % 7;
        for (int i = 0; i < offset; i++) {
            holder.days.addView(cell("", 0), dayParams());
        }
        // Stays null unless the selected date lies in this month, which hides the totals line
        // below.
        String selectedText = null;
        for (Object day : month.days) {
            // Locale.US keeps plain ASCII digits, so the key matches the stored dates on any
            // device locale; day 5 becomes "-05" at the end.
            String date = String.format(Locale.US, "%04d-%02d-%02d", month.year, month.month, (Integer) day);
            int background = streakDates.contains(date) ? R.drawable.calendar_streak_day
                    : workoutDates.contains(date) ? R.drawable.calendar_ride_day : 0;
            TextView cell = cell(String.valueOf(day), background);
            // Only marked days get the ride text colour and a tap handler; plain days ignore taps.
            if (background != 0) {
                cell.setTextColor(context.getColor(R.color.calendarRideDayText));
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each cell captures its own date; every card is rebound because the
                        // previous selection may sit on another card.
                        selectedDate = date;
                        notifyDataSetChanged();
                    }
                });
            }
            holder.days.addView(cell, dayParams());
            if (date.equals(selectedDate)) {
                selectedText = dayTotals(LocalDate.parse(date));
            }
        }
        holder.dayTotals.setVisibility(selectedText == null ? View.GONE : View.VISIBLE);
        holder.dayTotals.setText(selectedText);
    }

    /** The selected day's date, distance, time and calories. */
    public String dayTotals(LocalDate date) {
        // Opens and closes a database on each call, on the UI thread during binding.
        WorkoutDatabase db = new WorkoutDatabase(context);
        WorkoutData day = db.getDayTotals(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        db.close();
        // Takes the start of the day in the system time zone, so the formatted date is the same
        // calendar day.
        String formattedDate = DateFormat.getDateInstance().format(
                Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        return formattedDate + ": " + String.format("%.1f ", day.distance * (metric ? 1.0 : 0.621371))
                + context.getString(metric ? R.string.km : R.string.mi) + " · "
                + DurationFormatter.formatDuration(day.timeMilisec / 60000.0) + " · "
                + String.format("%.0f ", day.calories) + context.getString(R.string.kcal);
    }

    private TextView cell(String text, int background) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        // 36 dp in pixels, for example 72 px at density 2.0.
        cell.setMinHeight(Math.round(36 * context.getResources().getDisplayMetrics().density));
        if (background != 0) {
            cell.setBackgroundResource(background);
        }
        return cell;
    }

    /**
     * Width 0 with column weight 1 makes the columns share the width equally; undefined positions
     * let cells flow in the order they are added.
     */
    private static GridLayout.LayoutParams dayParams() {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        return params;
    }

    /**
     * Looks up the card's views once per inflated card, so binding reuses them.
     */
    public static final class MonthHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView totals;
        public final LinearLayout weekdays;
        public final GridLayout days;
        public final TextView dayTotals;

        public MonthHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvMonth);
            totals = view.findViewById(R.id.tvMonthTotals);
            weekdays = view.findViewById(R.id.layWeekdays);
            days = view.findViewById(R.id.gridDays);
            dayTotals = view.findViewById(R.id.tvDayTotals);
        }
    }
}
