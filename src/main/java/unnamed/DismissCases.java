package unnamed;

import com.renreto.fitness.cycling.bike.BackupRestore;
import com.renreto.fitness.cycling.bike.BicycleDetails;
import com.renreto.fitness.cycling.bike.Report;

/**
 * DismissListener's cases for the screens of the dispatcher cluster, kept apart while the cluster
 * is not in the build: 0 BicycleDetails' tire dialog, 1 its delete dialog, 3 BackupRestore's
 * restore dialog, 8 History's export dialog (kept in filterDialog), 13 Report's delete dialog. Once
 * the cluster compiles,
 * DismissListener's switch takes them back.
 */
public final class DismissCases {
    public static void dismiss(Object target, byte code) {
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
            default:
        }
    }
}
