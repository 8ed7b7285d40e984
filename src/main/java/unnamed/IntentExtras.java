package unnamed;

import android.content.Intent;

/**
 * Typed reads of intent extras.
 */
public final class IntentExtras {
    /** The screen-capture consent that Report1Video hands to RecordAnimationService. */
    public static Object getResultData(Intent intent) {
        return intent.getParcelableExtra("mResultData", Intent.class);
    }
}
