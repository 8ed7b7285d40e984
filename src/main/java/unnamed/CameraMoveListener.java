package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.renreto.fitness.cycling.bike.Workout;

/**
 * Workout's map: moving it by hand while the screen is locked tells the rider to unlock first.
 */
public final class CameraMoveListener implements GoogleMap.OnCameraMoveStartedListener {
    public final Workout target;

    public CameraMoveListener(Workout target) {
        this.target = target;
    }

    @Override
    public final void onCameraMoveStarted(int reason) {
        if (reason == REASON_GESTURE && target.isLocked) {
            target.showUnlockWarning();
        }
    }
}
