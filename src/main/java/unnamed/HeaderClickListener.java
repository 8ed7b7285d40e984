/*
 * Handles AdvancedGraphs' title-bar clicks, with the action chosen by the byte given at
 * construction. The share case picks one set of the screen's running sums by periodType, formats
 * them as text and sends them with a title to AdvancedGraphsShare. The sums are read as they
 * stand, not recomputed.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renreto.fitness.cycling.bike.AdvancedGraphs;
import com.renreto.fitness.cycling.bike.AdvancedGraphsShare;
import com.renreto.fitness.cycling.bike.R;

/**
 * AdvancedGraphs' title bar. Cases:
 * 0 - back arrow;
 * 1 - share: AdvancedGraphsShare gets the shown period's title, rides, distance, duration and
 * calories (graphType 1 is the week, whose title the card makes itself).
 */
public final class HeaderClickListener implements View.OnClickListener {
    public final AdvancedGraphs graphs;
    public final byte code;

    public HeaderClickListener(AdvancedGraphs graphs, byte code) {
        this.graphs = graphs;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        AdvancedGraphs g = graphs;
        switch (code) {
            case 0:
                g.finish();
                return;
            case 1: {
                // Day sums go with view 2, whose title is a month and year. Month sums go with
                // view 3, titled by the year. Year sums go with view 4. Any other periodType falls
                // back to the week sums.
                double workouts, distance, time, calories;
                String title;
                if (g.periodType == 2) {
                    workouts = g.dayWorkoutSum; distance = g.dayDistanceSum; time = g.dayTimeSum; calories = g.dayCalorieSum;
                    title = g.monthSpinner.getSelectedItem() + " " + g.currentYear;
                } else if (g.periodType == 3) {
                    workouts = g.monthWorkoutSum; distance = g.monthDistanceSum; time = g.monthTimeSum; calories = g.monthCalorieSum;
                    title = String.valueOf(g.currentYear);
                } else if (g.periodType == 4) {
                    workouts = g.yearWorkoutSum; distance = g.yearDistanceSum; time = g.yearTimeSum; calories = g.yearCalorieSum;
                    title = g.getString(R.string.All);
                } else {
                    workouts = g.weekWorkoutSum; distance = g.weekDistanceSum; time = g.weekTimeSum; calories = g.weekCalorieSum;
                    title = "";
                }
                // Only the label changes with the unit system. Distance is printed as stored, so
                // 1234.5 becomes "1,234.50 mi" or "1,234.50 km".
                String unit = g.getString(g.unitSystem.equalsIgnoreCase("Imperial") ? R.string.mi : R.string.km);
                Intent intent = new Intent(g, AdvancedGraphsShare.class);
                intent.putExtra("graphType", (int) g.periodType);
                intent.putExtra("title", title);
                // Grouping follows the default locale. In English, 1234.0 rides show as "1,234",
                // with no decimals.
                intent.putExtra("workouts", String.format("%,.0f", workouts));
                intent.putExtra("distance", String.format("%,.2f ", distance) + unit);
                intent.putExtra("duration", DurationFormatter.formatDuration(time));
                intent.putExtra("calories", String.format("%,.0f ", calories) + g.getString(R.string.kcal));
                g.startActivity(intent);
                return;
            }
            // Other codes do nothing.
            default:
        }
    }
}
