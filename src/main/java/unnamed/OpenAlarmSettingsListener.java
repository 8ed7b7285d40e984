package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.renreto.fitness.cycling.bike.AppReminder;
import com.renreto.fitness.cycling.bike.MainActivity;

/**
 * Code 0: OK in AppReminder's dialog opens the system screen that allows exact alarms; the
 * reminder is set when AppReminder resumes with the permission. Code 1: Restart in MainActivity's
 * update-ready dialog installs the downloaded update.
 */
public final class OpenAlarmSettingsListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final byte code;

    public OpenAlarmSettingsListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (code) {
            case 0:
                AppReminder reminder = (AppReminder) target;
                reminder.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                        Uri.parse("package:" + reminder.getPackageName())));
                return;
            case 1:
                ((MainActivity) target).updateManager.completeUpdate();
                return;
            default:
        }
    }
}
