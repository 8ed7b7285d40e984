/*
 * Adjusts the interval dialog's two number pickers to the length type picked in the spinner. It
 * stores the choice on AddIntervalWorkout and changes the separator, the units label and the
 * second picker's range. The first picker is left unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.AddIntervalWorkout;
import com.renreto.fitness.cycling.bike.R;

/**
 * The length spinner of AddIntervalWorkout's interval dialog. Entry 0 measures the segment by
 * distance (whole units "." tenths, in km or mi), entry 1 by duration (minutes ":" seconds).
 */
public final class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final AddIntervalWorkout activity;
    public final TextView separator;
    public final TextView unitsText;
    public final NumberPicker first;
    public final NumberPicker second;

    public TypeSelectedListener(AddIntervalWorkout activity, TextView separator, TextView unitsText, NumberPicker first, NumberPicker second) {
        this.activity = activity;
        this.separator = separator;
        this.unitsText = unitsText;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 stands for distance and 1 for duration. Any other position is stored as it is
        // and shown as duration.
        activity.selectedType = (byte) position;
        if (position == 0) {
            separator.setText(".");
            // Any units text other than "Metric" gets the mile label.
            unitsText.setText(activity.getString(activity.units.equalsIgnoreCase("Metric") ? R.string.km : R.string.mi));
            // The second picker holds tenths, so for example 12 and 5 read as 12.5 km.
            second.setMaxValue(9);
        } else {
            separator.setText(":");
            unitsText.setText(activity.getString(R.string.hhmmss));
            // Here the second picker holds seconds, for example 4 and 30 for four minutes thirty.
            second.setMaxValue(59);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
