package unnamed;

import android.media.projection.MediaProjection;

import com.renreto.fitness.cycling.bike.RecordAnimationService;

/**
 * The capture was ended from outside (the system's stop): what was recorded is kept, and the
 * projection, already stopped, is not stopped again. Arrives on the recorder thread.
 */
public final class ProjectionCallback extends MediaProjection.Callback {
    public final RecordAnimationService service;

    public ProjectionCallback(RecordAnimationService service) {
        this.service = service;
    }

    @Override
    public final void onStop() {
        service.stopRecording(true, true);
    }
}
