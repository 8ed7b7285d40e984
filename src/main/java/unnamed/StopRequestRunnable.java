package unnamed;

import com.renreto.fitness.cycling.bike.RecordAnimationService;

/**
 * Runs on the recorder thread: 2 stops the recording, keeping the video when save is true.
 */
public final class StopRequestRunnable implements Runnable {
    public final RecordAnimationService service;
    public final boolean save;
    public final byte code;

    public StopRequestRunnable(RecordAnimationService service, boolean save, byte code) {
        this.service = service;
        this.save = save;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 2:
                service.stopRecording(save, false);
                return;
            default:
        }
    }
}
