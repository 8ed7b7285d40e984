/*
 * Wraps RecordAnimationService work in Runnables chosen by code. Case 0 runs its steps in a fixed
 * order: output file, recorder setup, projection, then a virtual display feeding the recorder's
 * surface, and only then start. A missing output or projection, or any exception, ends in
 * stopRecording(false, false).
 */
package unnamed;

import android.app.Service;
import android.hardware.display.DisplayManager;

import com.renreto.fitness.cycling.bike.RecordAnimationService;

/**
 * RecordAnimationService's tasks: 0 (recorder thread) opens the output, prepares the recorder,
 * takes the projection and starts recording its virtual display; 1 (main thread) takes the
 * notification down when no recording can start; 2 (main thread) ends the service.
 */
public final class ServiceTaskRunnable implements Runnable {
    public final RecordAnimationService service;
    public final byte code;

    public ServiceTaskRunnable(RecordAnimationService service, byte code) {
        this.service = service;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                try {
                    service.createOutputFile();
                    // Without an output descriptor nothing more is prepared.
                    if (service.outputFd == null) {
                        service.stopRecording(false, false);
                        return;
                    }
                    service.configureRecorder(service.bitRate);
                    service.startMediaProjection();
                    if (service.mediaProjection == null) {
                        service.stopRecording(false, false);
                        return;
                    }
                    service.recorderSurface = service.mediaRecorder.getSurface();
                    // The virtual display renders into the recorder's surface at the service's
                    // video size and the screen density, with its callbacks on recorderHandler.
                    service.virtualDisplay = service.mediaProjection.createVirtualDisplay("AnimationVideoRecorder",
                            service.videoWidth, service.videoHeight, service.getResources().getDisplayMetrics().densityDpi,
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, service.recorderSurface, null, service.recorderHandler);
                    // The recording flag and the started broadcast come only after start succeeds.
                    service.mediaRecorder.start();
                    service.recording = true;
                    service.broadcastStatus(null, "com.renreto.fitness.cycling.bike.action.ANIMATION_RECORDING_STARTED");
                } catch (Exception e) {
                    PermissionResultCallback.logFailure("Unable to start the recording: " + e);
                    RecordAnimationService.recordingError = true;
                    service.stopRecording(false, false);
                }
                return;
            case 1:
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
                return;
            case 2:
                service.stopSelf();
                return;
            default:
        }
    }
}
