/*
 * Wraps a registered ActivityResultLauncher so callers hold this object instead. launch,
 * unregister and getContract each pass straight to the wrapped launcher, so this class keeps no
 * state or behaviour of its own.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

/**
 * The launcher that BaseActivity.registerForResult returns; it hands every call to the launcher
 * that the activity registered.
 */
public final class ActivityLauncher extends ActivityResultLauncher<Object> {
    /**
     * Every call is passed to this launcher, the one the activity registered.
     */
    public final ActivityResultLauncher<Object> launcher;

    public ActivityLauncher(ActivityResultLauncher<Object> launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void launch(Object input, ActivityOptionsCompat options) {
        launcher.launch(input, options);
    }

    @Override
    public final void unregister() {
        launcher.unregister();
    }

    @Override
    public final ActivityResultContract<Object, ?> getContract() {
        return launcher.getContract();
    }
}
