package unnamed;

import android.content.DialogInterface;

import com.renreto.fitness.cycling.bike.BackupRestore;
import com.renreto.fitness.cycling.bike.BicycleDetails;
import com.renreto.fitness.cycling.bike.Report;
import com.renreto.fitness.cycling.bike.Report1Video;
import com.renreto.fitness.cycling.bike.Report1VideoExport;
import com.renreto.fitness.cycling.bike.Share;

/**
 * A closed dialog lets go of the field that held it, so the next tap can build a new one: 0
 * BicycleDetails' tire dialog, 1 its delete dialog, 3 BackupRestore's restore dialog, 8 History's
 * export dialog (kept in filterDialog), 14 Report1Video's recording error, 17
 * Report1VideoExport's image load error, 19 Share's error dialog (the share can then be tried
 * again), 13 Report's delete dialog.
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
                ((BicycleDetails) target).tireChangedDialog = null;
                return;
            case 1:
                ((BicycleDetails) target).deleteDialog = null;
                return;
            case 3:
                ((BackupRestore) target).confirmDialog = null;
                return;
            case 8:
                ((HistoryMenuClickListener) target).history.filterDialog = null;
                return;
            case 13:
                ((Report) target).deleteDialog = null;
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
