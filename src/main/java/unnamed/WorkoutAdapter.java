/*
 * Builds each row of the interval-plan list from a WorkoutPlan, reusing the recycled row view when
 * the list offers one.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.renreto.fitness.cycling.bike.R;

import java.util.ArrayList;

/**
 * IntervalWorkout's rows: a plan's name, its total (distance for a plan of distances, else its
 * duration) and its segments drawn by the chart helper.
 */
public final class WorkoutAdapter extends ArrayAdapter<WorkoutPlan> {
    /**
     * getView reads all four of these, so each must be assigned before the list draws its first
     * row.
     */
    public Activity activity;
    public ArrayList workouts;
    public String units;
    public ChartHelper chartHelper;

    public WorkoutAdapter(Activity activity, int resource, ArrayList workouts) {
        super(activity, resource, workouts);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.interval_workout_item, parent, false);
        WorkoutPlan plan = (WorkoutPlan) workouts.get(position);
        ((TextView) view.findViewById(R.id.tvWorkoutName)).setText(plan.getName());
        TextView total = view.findViewById(R.id.tvWorkoutTotal);
        // A positive distance marks a plan of distances; a plan of durations has 0 here and shows
        // its time instead.
        if (plan.getDistance() > 0) {
            if (units.equalsIgnoreCase("Metric")) {
                // Metres to kilometres with grouping: 12500 gives 12.5 km and 1234000 gives
                // 1,234.0 km.
                total.setText(String.format("%,.1f", plan.getDistance() / 1000.0) + " " + activity.getString(R.string.km));
            } else {
                // Metres to miles: 5000 m times 0.000621371 is 3.106..., shown as 3.1.
                total.setText(String.format("%,.1f", plan.getDistance() * 0.000621371) + " " + activity.getString(R.string.mi));
            }
        } else {
            // The plan keeps seconds and the value is scaled by 1000, so a 90 s plan goes in as
            // 90000.
            total.setText(DurationFormatter.format(plan.getDuration() * 1000));
        }
        chartHelper.setupChart((HorizontalBarChart) view.findViewById(R.id.horizontalStackedChart), plan.getSegments());
        return view;
    }
}
