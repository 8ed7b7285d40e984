/*
 * Forwards a MediaRecorder error to the recording service, which is asked to stop.
 */
package unnamed;

import android.media.MediaRecorder;

import com.renreto.fitness.cycling.bike.RecordAnimationService;

/**
 * A recorder error ends the session without keeping the video.
 */
public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    public final RecordAnimationService service;

    public RecorderErrorListener(RecordAnimationService service) {
        this.service = service;
    }

    @Override
    public final void onError(MediaRecorder recorder, int what, int extra) {
        // Both codes are logged before the stop, so the cause is on record whatever the stop does.
        PermissionResultCallback.logError("MediaRecorder error " + what + "/" + extra);
        service.requestStop(false);
    }
}
