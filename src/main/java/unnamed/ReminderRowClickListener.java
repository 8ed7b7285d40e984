package unnamed;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The day rows of AppReminder: a click on the row flips the row's switch (0 Friday, 1 Saturday,
 * 2 Sunday, 3 the week report, 4 Monday, 5 Tuesday, 6 Wednesday, 7 Thursday).
 */
public final class ReminderRowClickListener implements View.OnClickListener {
    public final SwitchCompat target;
    public final byte code;

    public ReminderRowClickListener(SwitchCompat target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                target.toggle();
                return;
            default:
        }
    }
}
