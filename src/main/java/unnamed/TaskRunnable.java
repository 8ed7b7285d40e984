/*
 * A Runnable whose byte type picks the job to do with its payload. Type 0 treats the payload as an
 * HsdpClient: it notifies every pending overlay request with status 4, empties the overlays map
 * and logs it. Any other type treats the payload as a WorkoutTask and shows the workout's path in
 * its bicycle text view.
 */
package unnamed;

import android.util.Log;

import com.renreto.fitness.cycling.bike.PostWorkout;

import java.util.Iterator;

public final class TaskRunnable implements Runnable {
    public final byte type;
    public final Object payload;

    public TaskRunnable(Object payload, byte type) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void run() {
        byte type = this.type;
        Object payload = this.payload;
        switch (type) {
            case 0: {
                Iterator iterator = ((HsdpClient) payload).overlays.values().iterator();
                while (iterator.hasNext()) {
                    ((OverlayRequest) iterator.next()).notifyStatus(4);
                    // Removing through the iterator empties the map's values view as it goes
                    // without a ConcurrentModificationException.
                    iterator.remove();
                }
                Log.d("HsdpClientImpl", "HSDP overlays: empty");
                return;
            }
            default: {
                WorkoutTask task = (WorkoutTask) payload;
                PostWorkout postWorkout = task.postWorkout;
                String trailPath = postWorkout.path;
                // A null or empty path leaves the text view unchanged; equalsIgnoreCase against ""
                // is true only for an empty string.
                if (trailPath == null || trailPath.equalsIgnoreCase("")) {
                    return;
                }
                postWorkout.bicycleText.setText(postWorkout.path);
                return;
            }
        }
    }
}
