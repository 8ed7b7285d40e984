/*
 * Fills three slots, each a value, unit and name view, with ride figures from a StatsData. The
 * figure for each slot comes from stored preferences and is read once, in the constructor.
 * populate maps each figure index to its formatted value, its unit label and its name, picking
 * mile or kilometre units from the units text. statsData must be set before populate or save is
 * called.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.R;

import java.util.Locale;

/**
 * The share card's three value slots. Each slot shows one of the ride's figures, by index: 0
 * distance, 1 duration, 2 pace, 3 calories, 4 average speed, 5 maximum speed, 6 elevation gain, 7
 * elevation loss. The choice is kept in "share_statistics_slot_0" to "_2".
 */
public final class StatisticsSlots {
    public final Activity activity;
    public final Object prefs;
    public final String units;
    /**
     * These are parallel arrays indexed by slot 0 to 2, in the order the constructor receives the
     * views.
     */
    public final TextView[] values, unitViews, names;
    public final Object slotValues;
    public StatsData statsData;
    public Object dialog;

    public StatisticsSlots(Activity activity, SharedPreferences prefs, String units, TextView value1, TextView value2, TextView value3, TextView units1, TextView units2, TextView units3, TextView name1, TextView name2, TextView name3) {
        this.activity = activity;
        this.prefs = prefs;
        this.units = units;
        values = new TextView[] {value1, value2, value3};
        unitViews = new TextView[] {units1, units2, units3};
        names = new TextView[] {name1, name2, name3};
        // With nothing stored, the slots default to figures 0, 1 and 2, which are distance,
        // duration and pace.
        slotValues = new int[] {prefs.getInt("share_statistics_slot_0", 0), prefs.getInt("share_statistics_slot_1", 1), prefs.getInt("share_statistics_slot_2", 2)};
    }

    /** A choice is valid when the three slots show three different figures. */
    public static boolean isValid(int[] slots) {
        // Every pair is compared, so {0, 1, 1} fails and {3, 0, 5} passes.
        return slots[0] != slots[1] && slots[0] != slots[2] && slots[1] != slots[2];
    }

    /** Shows the chosen figures after the choice was stored. */
    public final void save() {
        // Nothing is written here. The figures stored in slotValues are drawn again.
        populate();
    }

    public final void populate() {
        // Any units text other than "Imperial", in any case, gives metric labels. Because the
        // literal is the receiver, a null units text is also treated as metric.
        boolean imperial = "Imperial".equalsIgnoreCase(units);
        for (int i = 0; i < 3; i++) {
            int stat = ((int[]) slotValues)[i];
            String value;
            int unit, name;
            switch (stat) {
                case 1:
                    // The duration is taken in milliseconds and truncated to whole seconds. For
                    // example, 3,725,000 ms becomes 3725 s, which is shown as "1:02:05".
                    long seconds = (long) (statsData.duration / 1000);
                    value = String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
                    // A unit of 0 means no unit label, and the loop shows an empty text for it
                    // further down.
                    unit = 0;
                    name = R.string.Duration;
                    break;
                case 2:
                    // Pace arrives already formatted and is shown unchanged.
                    value = statsData.pace;
                    unit = imperial ? R.string.minPerMi : R.string.minPerKm;
                    name = R.string.Pace;
                    break;
                case 3:
                    value = String.format(Locale.US, "%.0f", statsData.calories);
                    unit = R.string.kcal;
                    name = R.string.Calories;
                    break;
                case 4:
                case 5:
                    value = String.format(Locale.US, "%.1f", stat == 4 ? statsData.avgSpeed : statsData.maxSpeed);
                    unit = imperial ? R.string.mph : R.string.kph;
                    name = stat == 4 ? R.string.avgSpeed : R.string.max_speed;
                    break;
                case 6:
                case 7:
                    value = String.format(Locale.US, "%.0f", stat == 6 ? statsData.elevationGain : statsData.elevationLoss);
                    unit = imperial ? R.string.feet : R.string.m;
                    name = stat == 6 ? R.string.elevGain : R.string.elevLoss;
                    break;
                // Figure 0 and any stored index outside 1 to 7 fall through to distance, shown
                // with two decimals.
                default:
                    value = String.format(Locale.US, "%.2f", statsData.distance);
                    unit = imperial ? R.string.mi : R.string.km;
                    name = R.string.Distance;
            }
            values[i].setText(value);
            // Resource ids are resolved through the activity, so the unit labels follow the app's
            // language.
            unitViews[i].setText(unit == 0 ? "" : activity.getString(unit));
            names[i].setText(name);
        }
    }
}
