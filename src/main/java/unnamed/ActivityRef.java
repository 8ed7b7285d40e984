package unnamed;

import android.app.Activity;

/**
 * The screen whose dialog a ClickDispatcher case closes (6 Bicycles, 15 GoalsAll, 18 History).
 */
public final class ActivityRef {
    public final Activity activity;

    public ActivityRef(Activity activity) {
        this.activity = activity;
    }
}
