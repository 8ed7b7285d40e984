/*
 * Runs on Report1Video's main handler to step through one photo point, doing nothing if its token
 * is no longer the current animation. Code 0 advances bitmapIndex and reposts itself every
 * frameDelay while photos remain. After the last photo it hides the HUD, restores lastBearing,
 * turns the camera over one second, and posts code 1 after that second. Code 1 passes control back
 * to advanceAnimation with the point type.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.renreto.fitness.cycling.bike.Report1Video;

/**
 * Steps of a photo point: 0 shows the next photo, or after the last one hides the photos and
 * turns the camera back along the route (lastBearing); 1 then ends the point.
 */
public final class CameraStepRunnable implements Runnable {
    public final Report1Video video;
    public final int token;
    public final byte code;

    public CameraStepRunnable(Report1Video video, int token, byte code) {
        this.video = video;
        this.token = token;
        this.code = code;
    }

    @Override
    public final void run() {
        // Another animation has taken over, so this step neither acts nor posts anything further.
        if (!video.isCurrentAnimation(token)) {
            return;
        }
        switch (code) {
            case 0:
                // The index is raised before the check; with 3 photos starting at 0, runs show 1
                // and then 2, and the third run reaches 3 and ends the photos.
                video.bitmapIndex++;
                if (video.bitmapIndex < video.bitmapQueue.size()) {
                    PointAnimationRunnable.showPhoto(video, (android.graphics.Bitmap) video.bitmapQueue.get(video.bitmapIndex));
                    video.mainHandler.postDelayed(this, video.frameDelay);
                    return;
                }
                video.hudContainer.setVisibility(View.GONE);
                video.bearing = video.lastBearing;
                // Without a map the camera move is skipped, but code 1 is still posted so the
                // sequence goes on.
                if (video.googleMap != null) {
                    video.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target((LatLng) video.routePoints.get(video.cameraPointIndex))
                            .zoom(16.5f)
                            .tilt(35.0f)
                            .bearing(video.lastBearing)
                            .build()), 1000, null);
                }
                // Carries the same token, so the end step is dropped too if another animation
                // starts during the 1000 ms wait.
                video.previewRunnableTwo = new CameraStepRunnable(video, token, (byte) 1);
                video.mainHandler.postDelayed(video.previewRunnableTwo, 1000L);
                return;
            case 1:
                video.advanceAnimation(video.pointType, token);
                return;
            default:
        }
    }
}
