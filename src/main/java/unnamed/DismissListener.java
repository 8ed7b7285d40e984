package unnamed;

import android.content.DialogInterface;

import com.renreto.fitness.cycling.bike.Report1Video;
import com.renreto.fitness.cycling.bike.Report1VideoExport;

/**
 * A closed dialog lets go of the field that held it, so the next tap can build a new one: 0
 * BicycleDetails' tire dialog, 1 its delete dialog, 3 BackupRestore's restore dialog, 8 History's
 * export dialog (kept in filterDialog), 14 Report1Video's recording error, 17 Report1VideoExport's
 * image load error.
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
            /* Staged with the dispatcher cluster, whose screens are not in the build yet:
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
            */
            case 14:
                ((Report1Video) target).errorDialog = null;
                return;
            case 17:
                ((Report1VideoExport) target).errorDialog = null;
                return;
            default:
        }
    }
}
