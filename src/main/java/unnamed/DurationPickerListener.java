/*
 * Acts both as the row's click listener, which builds and shows the picker dialog, and as that
 * dialog's OK listener, which reads the pickers back. The picker fields are set in the first step
 * and read in the second, so OK relies on this same object having built the dialog. The hours,
 * minutes and seconds fields start from the constructor and are overwritten on each OK, so the
 * next opening starts from the last value picked.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.EditTraining;

/**
 * EditTraining's duration row: hours, minutes and seconds pickers from the stored duration; OK
 * keeps the duration picked in milliseconds and shows it.
 */
public final class DurationPickerListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final EditTraining editTraining;
    public int hours, minutes, seconds;
    public final TextView textView;
    public NumberPicker hourPicker, minutePicker, secondPicker;

    public DurationPickerListener(EditTraining editTraining, int hours, int minutes, int seconds, TextView textView) {
        this.editTraining = editTraining;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.textView = textView;
    }

    /**
     * The start value is capped at max, so a stored 120 hours opens the hour picker at 99.
     */
    public final NumberPicker addPicker(LinearLayout layout, int max, int value) {
        NumberPicker picker = new NumberPicker(editTraining);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(Math.min(max, value));
        layout.addView(picker);
        return picker;
    }

    @Override
    public final void onClick(View view) {
        LinearLayout layout = new LinearLayout(editTraining);
        // Hours run from 0 to 99; minutes and seconds run from 0 to 59.
        hourPicker = addPicker(layout, 99, hours);
        minutePicker = addPicker(layout, 59, minutes);
        secondPicker = addPicker(layout, 59, seconds);
        editTraining.activeDialog = new AlertDialog.Builder(editTraining).setView(layout).setPositiveButton(android.R.string.ok, this).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        hours = hourPicker.getValue();
        minutes = minutePicker.getValue();
        seconds = secondPicker.getValue();
        // Example: 1 h 2 min 3 s gives (60 + 2) * 60 + 3 = 3723 s, stored as 3723000.0 ms.
        editTraining.duration = ((hours * 60 + minutes) * 60 + seconds) * 1000.0;
        // Divided by 60000 because formatDuration takes minutes; 3723000 ms becomes 62.05 minutes
        // and shows as 01:02:03.
        textView.setText(DurationFormatter.formatDuration(editTraining.duration / 60000));
    }
}
