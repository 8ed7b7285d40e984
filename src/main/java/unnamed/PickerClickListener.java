/*
 * Lets the user change EditTraining's ride date or start time. The same object is both the row's
 * click listener and the picker's callback. onClick opens the dialog, seeded from EditTraining's
 * current fields, and onDateSet or onTimeSet writes the answer back to those fields and to the
 * row's TextView.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renreto.fitness.cycling.bike.EditTraining;

import java.util.Calendar;
import java.util.Locale;

/**
 * EditTraining's date and time rows. Cases:
 * 0 - date: a date picker from the ride's date; the date picked is shown in the row;
 * 1 - time: a 24-hour time picker from the ride's start; the start picked is shown as HH:MM.
 */
public final class PickerClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    public final EditTraining editTraining;
    public final TextView textView;
    public final byte code;

    public PickerClickListener(EditTraining editTraining, TextView textView, byte code) {
        this.editTraining = editTraining;
        this.textView = textView;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        EditTraining e = editTraining;
        if (code == 0) {
            // DatePickerDialog's month is zero-based (0 is January), and onDateSet stores it back
            // exactly as it was received.
            new DatePickerDialog(e, this, e.year, e.month, e.dayOfMonth).show();
        } else {
            // The final true asks the platform for a 24-hour clock.
            new TimePickerDialog(e, this, e.hours, e.minutes, true).show();
        }
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        EditTraining e = editTraining;
        e.year = year;
        e.month = month;
        e.dayOfMonth = dayOfMonth;
        Calendar c = Calendar.getInstance(Locale.GERMANY);
        // Calendar.set replaces only the date and leaves the current time of day; only the date is
        // formatted below.
        c.set(year, month, dayOfMonth);
        // Uses the device's short date format, and keeps the text in dateText as well as showing
        // it.
        textView.setText(e.dateText = android.text.format.DateFormat.getDateFormat(e).format(c.getTime()));
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        EditTraining e = editTraining;
        e.hours = hourOfDay;
        e.minutes = minute;
        // Milliseconds since midnight: 14:30 gives 14*3,600,000 + 30*60,000 = 52,200,000.
        e.timeOfDay = hourOfDay * 60 * 60 * 1000 + minute * 60 * 1000;
        // %02d pads to two digits, so 9:05 shows as 09:05.
        textView.setText(e.startTime = String.format("%02d:%02d", hourOfDay, minute));
    }
}
