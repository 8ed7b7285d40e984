package unnamed;

import com.renreto.fitness.cycling.bike.MainActivity;

/**
 * Stand-in for MainActivity's listener of the update's install state; the stand-in update manager
 * never reports one.
 */
public final class InstallStateListener {
    public final MainActivity mainActivity;

    public InstallStateListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
