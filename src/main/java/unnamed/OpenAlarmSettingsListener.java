package unnamed;

import android.content.DialogInterface;

import com.renreto.fitness.cycling.bike.MainActivity;

/**
 * Code 1: Restart in MainActivity's update-ready dialog installs the downloaded update.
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
        ((MainActivity) target).updateManager.completeUpdate();
    }
}
