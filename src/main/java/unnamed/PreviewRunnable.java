package unnamed;

import com.renreto.fitness.cycling.bike.Report1Video;

/**
 * Code 4: the one-second timeout of a preview spot; the spot moves on unless the map-loaded
 * callback already moved it.
 */
public final class PreviewRunnable implements Runnable {
    public final Report1Video video;
    public final int step;
    public final byte code;

    public PreviewRunnable(Report1Video video, int step, byte code) {
        this.video = video;
        this.step = step;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 4:
                if (video.previewActive && video.previewStep == step) {
                    video.advancePreview();
                }
                return;
            default:
        }
    }
}
