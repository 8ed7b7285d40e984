package unnamed;

import android.content.DialogInterface;

import com.renreto.fitness.cycling.bike.Report1Video;
import com.renreto.fitness.cycling.bike.Report1VideoExport;
import com.renreto.fitness.cycling.bike.Share;

/**
 * A closed dialog lets go of the field that held it, so the next tap can build a new one: 14
 * Report1Video's recording error, 17 Report1VideoExport's image load error, 19 Share's error
 * dialog (the share can then be tried again). The cases of the dispatcher cluster's
 * screens (0, 1, 3, 8) are DismissCases'.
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
            case 0:
            case 1:
            case 3:
            case 8:
            case 13:
                DismissCases.dismiss(target, code);
                return;
            case 14:
                ((Report1Video) target).errorDialog = null;
                return;
            case 17:
                ((Report1VideoExport) target).errorDialog = null;
                return;
            case 19:
                Share share = (Share) target;
                share.errorDialog = null;
                share.shareInProgress = false;
                return;
            default:
        }
    }
}
