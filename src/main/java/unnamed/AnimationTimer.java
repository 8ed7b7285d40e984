package unnamed;

import android.os.CountDownTimer;

import com.renreto.fitness.cycling.bike.Report1Video;

/**
 * Drives Report1Video's route animation: each tick draws the route three points further
 * (pendingPoints), moves the elevation marker and, past the route's end, shows the final state.
 */
public final class AnimationTimer extends CountDownTimer {
    public final Report1Video video;

    public AnimationTimer(Report1Video video, long duration, long stepDelay) {
        super(duration, stepDelay);
        this.video = video;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (video.animating || video.finished) {
            return;
        }
        int routeIndex = video.pendingPoints;
        video.currentIndex = routeIndex;
        video.updateRouteProgress(routeIndex);
        video.updateProgressUi(routeIndex);
        video.pendingPoints += 3;
        // The last point is drawn once routeIndex + 3 reaches it.
        if (!video.animating && routeIndex + 3 >= video.routePoints.size() - 1) {
            cancel();
            video.showFinalState();
        }
    }

    @Override
    public final void onFinish() {
        if (!video.animating && !video.finished) {
            video.showFinalState();
        }
    }
}
