package unnamed;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import com.renreto.fitness.cycling.bike.AppReminder;

/**
 * Clicks on AppReminder: 0 the back arrow, 1 the time button, which picks the one time of every
 * reminder; the picked time is stored under the Monday keys and the next alarm is set again.
 */
public final class ReminderTimeClickListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    public final AppReminder target;
    public final byte code;

    public ReminderTimeClickListener(AppReminder target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                target.finish();
                return;
            case 1:
                new TimePickerDialog(target, this, target.hour, target.minute, DateFormat.is24HourFormat(target)).show();
                return;
            default:
        }
    }

    @Override
    public final void onTimeSet(TimePicker picker, int hour, int minute) {
        target.hour = hour;
        target.minute = minute;
        target.prefs.edit().putInt("monH", hour).putInt("monMin", minute).apply();
        target.buttonTime.setText(target.duF.format(hour, minute));
        target.checkPermissionAndSchedule();
    }
}
