/*
 * Runs on Report1Video's main handler when the map camera reaches a photo point. It first checks
 * that its token still belongs to the current animation. It then sets or hides the note, puts the
 * first queued photo into both HUD image views, and starts the HUD transparent and 24 dp low
 * before fading it in. Finally it posts a CameraStepRunnable with the same token after frameDelay.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.renreto.fitness.cycling.bike.Report1Video;

/**
 * Code 2: once the camera has reached a photo point, its photos show full screen over the map
 * with the point's note, each for frameDelay ms (CameraStepRunnable moves on).
 */
public final class PointAnimationRunnable implements Runnable {
    public final Report1Video video;
    public final int token;
    public final String note;
    public final byte code;

    public PointAnimationRunnable(Report1Video video, int token, String note, byte code) {
        this.video = video;
        this.token = token;
        this.note = note;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 2:
                // If the token is no longer current, the step returns without touching the views
                // or scheduling anything further.
                if (!video.isCurrentAnimation(token)) {
                    return;
                }
                // A null or empty note hides the text line, so no blank label is left over the
                // photo.
                if (note == null || note.isEmpty()) {
                    video.hudText.setVisibility(View.GONE);
                } else {
                    video.hudText.setText(note);
                    video.hudText.setVisibility(View.VISIBLE);
                }
                video.bitmapIndex = 0;
                // bitmapQueue must hold at least one photo; index 0 is shown first, and
                // bitmapIndex is reset to 0 to match it.
                showPhoto(video, (Bitmap) video.bitmapQueue.get(0));
                video.hudContainer.setAlpha(0f);
                video.hudContainer.setTranslationY(video.dpToPx(24f));
                video.hudContainer.setVisibility(View.VISIBLE);
                Report1Video.fadeInView(video.hudContainer, 0L);
                // previewRunnable holds the pending step, which gets the same token so that it can
                // run the same check.
                video.previewRunnable = new CameraStepRunnable(video, token, (byte) 0);
                video.mainHandler.postDelayed(video.previewRunnable, video.frameDelay);
                return;
            default:
        }
    }

    /**
     * The same bitmap goes into the background and the foreground image views.
     */
    public static void showPhoto(Report1Video video, Bitmap bitmap) {
        video.hudBackground.setImageBitmap(bitmap);
        video.hudImage.setImageBitmap(bitmap);
    }
}
