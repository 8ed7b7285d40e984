/*
 * Each switch writes its checked state under one day key, then asks AppReminder to check the
 * permission and schedule, so the alarm is set from the stored days after every change.
 */
package unnamed;

import android.widget.CompoundButton;

import com.renreto.fitness.cycling.bike.AppReminder;

/**
 * The day switches of AppReminder, each stored under its key in "qA1sa2" before the next alarm is
 * set again: 0 Thursday, 1 Friday, 2 Saturday, 3 Sunday, 4 the week report, 5 Monday, 6 Tuesday,
 * 7 Wednesday.
 */
public final class ReminderSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final AppReminder target;
    public final byte code;

    public ReminderSwitchListener(AppReminder target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // The order of codes to days differs from ReminderRowClickListener's, so a row and its
        // switch need not share a code.
        switch (code) {
            case 0:
                LabelHelper.setBoolean(target.prefs, "bThu", checked);
                break;
            case 1:
                LabelHelper.setBoolean(target.prefs, "bFri", checked);
                break;
            case 2:
                LabelHelper.setBoolean(target.prefs, "bSat", checked);
                break;
            case 3:
                LabelHelper.setBoolean(target.prefs, "bSun", checked);
                break;
            case 4:
                LabelHelper.setBoolean(target.prefs, "bWeek", checked);
                break;
            case 5:
                LabelHelper.setBoolean(target.prefs, "bMon", checked);
                break;
            case 6:
                LabelHelper.setBoolean(target.prefs, "bTue", checked);
                break;
            case 7:
                LabelHelper.setBoolean(target.prefs, "bWen", checked);
                break;
            // An unknown code stores nothing but still goes on to rescheduling.
            default:
        }
        // Runs for every code after the switch's value is stored, so scheduling sees the new set
        // of days.
        target.checkPermissionAndSchedule();
    }
}
