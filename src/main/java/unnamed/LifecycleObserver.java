package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.renreto.fitness.cycling.bike.MainActivity;

/**
 * Code 1: each time MainActivity resumes it asks the update manager for an app update and starts
 * the update flow for it; the install listener is registered once.
 */
public final class LifecycleObserver implements LifecycleEventObserver {
    public final Object target;
    public final byte code;

    public LifecycleObserver(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_RESUME) {
            return;
        }
        MainActivity mainActivity = (MainActivity) target;
        if (mainActivity.updateManager == null) {
            mainActivity.updateManager = new AppUpdateManager(mainActivity);
            mainActivity.installListener = new InstallStateListener(mainActivity);
            mainActivity.updateManager.listenerRegistry.listeners.add(mainActivity.installListener);
        }
        mainActivity.startUpdateFlow(mainActivity.updateManager.getUpdateInfo());
    }
}
