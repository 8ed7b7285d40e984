package unnamed;

import com.renreto.fitness.cycling.bike.Report;

/**
 * DismissListener's case 13, Report's delete dialog, kept apart with the report's other staged
 * cases; DismissListener's switch takes it back.
 */
public final class DismissCases {
    public static void dismiss(Object target, byte code) {
        switch (code) {
            case 13:
                ((Report) target).deleteDialog = null;
                return;
            default:
        }
    }
}
