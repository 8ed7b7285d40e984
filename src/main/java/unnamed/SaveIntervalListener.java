/*
 * Turns the dialog's two picker values into an IntervalItem and rebuilds AddIntervalWorkout's plan
 * as warm-up, then the middle intervals in tempIntervals order, then cool-down. The earlier
 * warm-up and cool-down are found by type in the current plan, so a new one replaces the old.
 * lengthText formats an item's duration or distance for the labels and the list.
 */
package unnamed;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.AddIntervalWorkout;
import com.renreto.fitness.cycling.bike.R;

import java.util.ArrayList;

/**
 * "Save" of AddIntervalWorkout's interval dialog. intervalType 1 sets the warm-up and 2 the
 * cool-down, which take the first and last place of the plan; any other adds an interval of the
 * chosen pace. The plan's texts and chart are then drawn again.
 */
public final class SaveIntervalListener implements View.OnClickListener {
    public final AddIntervalWorkout activity;
    public final int intervalType;
    public final NumberPicker first;
    public final NumberPicker second;

    public SaveIntervalListener(AddIntervalWorkout activity, int intervalType, NumberPicker first, NumberPicker second) {
        this.activity = activity;
        this.intervalType = intervalType;
        this.first = first;
        this.second = second;
    }

    /**
     * A positive duration wins; it is in seconds and is multiplied to ms for the formatter.
     * Otherwise the distance in metres is shown to one decimal: 2,500 m gives "2.5 km", or 2500 *
     * 0.000621371 = "1.6 mi".
     */
    public static String lengthText(AddIntervalWorkout activity, IntervalItem item) {
        if (item.getDuration() > 0) {
            return DurationFormatter.format(item.getDuration() * 1000);
        }
        if (activity.units.equalsIgnoreCase("Metric")) {
            return String.format("%,.1f", item.getDistance() / 1000.0) + " " + activity.getString(R.string.km);
        }
        return String.format("%,.1f", item.getDistance() * 0.000621371) + " " + activity.getString(R.string.mi);
    }

    @Override
    public final void onClick(View view) {
        // names is indexed by type - 1, so the pace types 1-3 match selectedPace 0-2, and 4 and 5
        // are warm-up and cool-down.
        int type = intervalType == 1 ? 4 : intervalType == 2 ? 5 : activity.selectedPace + 1;
        int[] names = {R.string.interval_slow, R.string.interval_medium, R.string.interval_fast, R.string.interval_warm_up, R.string.interval_cool_down};
        String name = activity.getString(names[type - 1]);
        IntervalItem item;
        // selectedType 1 reads minutes and seconds. Otherwise the pickers give whole and tenth
        // units, converted to metres: 3 and 5 in miles give 3.5 * 1609.344 = 5632.7 m.
        if (activity.selectedType == 1) {
            item = new IntervalItem(1, first.getValue() * 60L + second.getValue(), 0D, type, name);
        } else {
            double unit = activity.units.equalsIgnoreCase("Metric") ? 1000.0 : 1609.344;
            item = new IntervalItem(2, 0L, (first.getValue() + second.getValue() / 10.0) * unit, type, name);
        }
        // A segment of no length adds nothing to the plan.
        if (item.getDuration() == 0 && item.getDistance() == 0) {
            activity.intervalDialog.dismiss();
            return;
        }

        IntervalItem warmUp = null;
        IntervalItem coolDown = null;
        // Scans the previous plan, so a warm-up or cool-down set earlier survives when a middle
        // interval is added.
        for (Object segment : activity.intervals) {
            if (((IntervalItem) segment).getType() == 4) warmUp = (IntervalItem) segment;
            if (((IntervalItem) segment).getType() == 5) coolDown = (IntervalItem) segment;
        }
        if (type == 4) {
            warmUp = item;
            activity.warmUpText.setText(lengthText(activity, item));
        } else if (type == 5) {
            coolDown = item;
            activity.coolDownText.setText(lengthText(activity, item));
        } else {
            activity.tempIntervals.add(item);
        }

        // Rebuilt each time so the warm-up stays first and the cool-down last; only the middle
        // intervals go into the text list.
        ArrayList<IntervalItem> plan = new ArrayList<>();
        if (warmUp != null) plan.add(warmUp);
        StringBuilder list = new StringBuilder();
        for (Object segment : activity.tempIntervals) {
            plan.add((IntervalItem) segment);
            list.append(list.length() > 0 ? "\n" : "").append(((IntervalItem) segment).getName()).append("  ").append(lengthText(activity, (IntervalItem) segment));
        }
        if (coolDown != null) plan.add(coolDown);
        activity.intervals = plan;
        activity.intervalListText.setText(list.toString());
        activity.chartHelper.drawChart(activity.stackedChart, plan);
        activity.intervalDialog.dismiss();
    }
}
