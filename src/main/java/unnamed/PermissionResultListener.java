package unnamed;

import androidx.activity.result.ActivityResultCallback;

import com.renreto.fitness.cycling.bike.Workout;

/**
 * Answers to Workout's permission requests. Cases:
 * 0 - location: once given, the start goes on after a moment for the first fix;
 * 1 - notifications: the answer only decides whether the recording's notification is shown,
 *     which the system does; nothing to do here.
 */
public final class PermissionResultListener implements ActivityResultCallback<Object> {
    public final Workout target;
    public final byte code;

    public PermissionResultListener(Workout target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onActivityResult(Object granted) {
        switch (code) {
            case 0:
                if (Boolean.TRUE.equals(granted)) {
                    target.startLoadingTimer();
                }
                return;
            case 1:
            default:
        }
    }
}
