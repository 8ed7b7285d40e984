package unnamed;

import android.os.CountDownTimer;
import android.view.View;

import com.renreto.fitness.cycling.bike.Report1Video;

/**
 * The title card's time before the route animation: 3 s when recording, whose start it waits
 * for, or 6 s when only watching. At its end the card slides away, the elevation panel shows
 * and the animation starts for the whole route.
 */
public final class RecordingStartCountdown extends CountDownTimer {
    public final Report1Video video;
    public final boolean smallStep;

    public RecordingStartCountdown(Report1Video video, long totalTime, long intervalTime, boolean smallStep) {
        super(totalTime, intervalTime);
        this.video = video;
        this.smallStep = smallStep;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        video.recordingTimer = null;
        Report1Video.hideViewAnimated(video.titleLayout);
        video.layoutElevationHud.setVisibility(View.VISIBLE);
        if (video.routePoints != null) {
            int frames = (int) Math.ceil(Math.max(0, video.routePoints.size() - 3) / 3.0d) + 2;
            video.animationDuration = Math.max(video.stepDelay * 2, frames * video.stepDelay);
        }
        video.startCountdown();
    }
}
