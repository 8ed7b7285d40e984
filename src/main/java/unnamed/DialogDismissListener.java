package unnamed;

import android.content.DialogInterface;

import com.renreto.fitness.cycling.bike.Workout;

/**
 * Dismissals of Workout's dialogs; each case forgets its dialog, so the next one can be built:
 * 0 the finish dialog, 1 the battery dialog, 2 the GPS-off dialog (deleteDialog), 4 the countdown
 * dialog, whose display countdown stops with it, 5 the app-stopped dialog.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final Workout target;
    public final byte code;

    public DialogDismissListener(Workout target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (code) {
            case 0:
                target.finishDialog = null;
                return;
            case 1:
                target.batteryDialog = null;
                return;
            case 2:
                target.deleteDialog = null;
                return;
            case 4:
                target.countdownDialog = null;
                if (target.countDownTick != null) {
                    target.countDownTick.cancel();
                    target.countDownTick = null;
                }
                return;
            case 5:
                target.appStoppedDialog = null;
                return;
            default:
        }
    }
}
