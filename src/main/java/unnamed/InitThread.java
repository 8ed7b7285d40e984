/*
 * Fills up to nine bitmap fields of Report1Video on its own thread, three for each point whose
 * flag is set, then sets previewCancelled.
 */
package unnamed;

import com.renreto.fitness.cycling.bike.Report1Video;

/**
 * Decodes the photos of Report1Video's points off the UI thread; previewCancelled then tells
 * showNextScreen that they are ready.
 */
public final class InitThread extends Thread {
    public final Report1Video video;

    public InitThread(Report1Video video) {
        this.video = video;
    }

    @Override
    public final void run() {
        // Points whose flag is off keep whatever bitmaps their fields already hold.
        if (video.hasPointOne) {
            video.pointOneBitmapA = load(video.selectedImage1a);
            video.pointOneBitmapB = load(video.selectedImage1b);
            video.pointOneBitmapC = load(video.selectedImage1c);
        }
        if (video.hasPointTwo) {
            video.pointTwoBitmapA = load(video.selectedImage2a);
            video.pointTwoBitmapB = load(video.selectedImage2b);
            video.pointTwoBitmapC = load(video.selectedImage2c);
        }
        if (video.hasPointThree) {
            video.pointThreeBitmapA = load(video.selectedImage3a);
            video.pointThreeBitmapB = load(video.selectedImage3b);
            video.pointThreeBitmapC = load(video.selectedImage3c);
        }
        // Set only after every load has returned, including loads that gave null.
        video.previewCancelled = true;
    }

    private android.graphics.Bitmap load(String path) {
        // A null or empty path gives null without calling loadScaledBitmap.
        return path == null || path.isEmpty() ? null : video.loadScaledBitmap(path);
    }
}
