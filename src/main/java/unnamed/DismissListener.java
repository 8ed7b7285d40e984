package unnamed;

import android.content.DialogInterface;

import com.renreto.fitness.cycling.bike.Share;

/**
 * Dialogs closing. 19: Share's error dialog; the share can be tried again.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final byte code;

    public DismissListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (code) {
            case 19:
                Share share = (Share) target;
                share.errorDialog = null;
                share.shareInProgress = false;
                return;
            default:
        }
    }
}
