/*
 * Opens a date or time picker for one row, depending on code, and applies the picked value when
 * the dialog calls back. The same object acts as click listener and dialog listener. Picked values
 * go into the shared calendar, so a later opening starts from the last choice. Only the date
 * callback also copies values into AddManually's fields.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renreto.fitness.cycling.bike.AddManually;

import java.util.Calendar;
import java.util.Locale;

/**
 * AddManually's date and time rows, sharing one calendar. Cases:
 * 0 - the ride's date (shown as dd.MM.yyyy, kept in year, month 1-12 and day);
 * 1 - its start time (HH:mm).
 */
public final class DateTimeClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    public final AddManually addManually;
    /**
     * Shared between the date and the time listeners, so both read and write one moment.
     */
    public final Calendar calendar;
    public final TextView text;
    public final byte code;

    public DateTimeClickListener(AddManually addManually, Calendar calendar, TextView text, byte code) {
        this.addManually = addManually;
        this.calendar = calendar;
        this.text = text;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                // Calendar.MONTH is 0-based, which is what DatePickerDialog expects, so it is
                // passed without change.
                new DatePickerDialog(addManually, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            case 1:
                // true shows the picker in 24-hour mode, matching the HH:mm text.
                new TimePickerDialog(addManually, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                return;
            default:
        }
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The calendar keeps the 0-based month, while AddManually receives it plus 1.
        calendar.set(year, month, dayOfMonth);
        addManually.year = year;
        // For example, January arrives as 0 and is stored as 1, then shown as "01" by the format
        // below.
        addManually.month = month + 1;
        addManually.day = dayOfMonth;
        // Locale.US keeps ASCII digits whatever the device language.
        addManually.selectedDate = String.format(Locale.US, "%02d.%02d.%d", dayOfMonth, month + 1, year);
        text.setText(addManually.selectedDate);
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only the calendar and the row text change here, and no AddManually field is set.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        text.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
    }
}
