/*
 * Receives a date from a DatePickerDialog and stores year, month and day on the bicycle screen
 * that its target holds. It then writes that date into the row the picker was opened from. code
 * selects both the type of target and which set of bicycle fields to fill.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.renreto.fitness.cycling.bike.AddNewBicycle;
import com.renreto.fitness.cycling.bike.EditBicycle;

import java.util.Calendar;

/**
 * Dates picked, shown in the device's short date format (months 0-11 as Calendar keeps them).
 * Cases:
 * 1 - AddNewBicycle's purchase date (BicycleClickHandler);
 * 2 - EditBicycle's start date (TimePickerClickListener).
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Object target;
    /**
     * Any code other than 1 or 2 ignores the picked date.
     */
    public final byte code;

    public DateSetListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Starts from the current moment and then replaces only the date. The Calendar is used
        // only to format the text.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        switch (code) {
            case 1: {
                BicycleClickHandler handler = (BicycleClickHandler) target;
                AddNewBicycle bicycle = handler.bicycle;
                // The raw values are stored without adding 1 to the month.
                bicycle.purchaseYear = year;
                bicycle.purchaseMonth = month;
                bicycle.purchaseDay = dayOfMonth;
                handler.valueView.setText(android.text.format.DateFormat.getDateFormat(bicycle).format(calendar.getTime()));
                return;
            }
            case 2: {
                TimePickerClickListener listener = (TimePickerClickListener) target;
                EditBicycle bicycle = listener.bicycle;
                bicycle.startYear = year;
                bicycle.startMonth = month;
                bicycle.startDay = dayOfMonth;
                // The text is formatted with the EditBicycle activity as its context.
                listener.targetView.setText(android.text.format.DateFormat.getDateFormat(bicycle).format(calendar.getTime()));
                return;
            }
            default:
        }
    }
}
