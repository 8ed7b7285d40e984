/*
 * A map-loaded callback that advances a Report1Video preview. It acts only while the preview is
 * active and still at the step captured when this listener was created. A callback for an earlier
 * step does nothing.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.renreto.fitness.cycling.bike.Report1Video;

public final class VideoMapLoadedListener implements GoogleMap.OnMapLoadedCallback {
    public final int step;

    public final Report1Video report;

    public VideoMapLoadedListener(Report1Video report1Video, int i) {
        this.report = report1Video;
        this.step = i;
    }

    @Override
    public final void onMapLoaded() {
        Report1Video video = this.report;
        int expectedStep = this.step;
        if (video.previewActive) {
            if (video.previewStep == expectedStep) {
                video.advancePreview();
            }
        }
    }
}
