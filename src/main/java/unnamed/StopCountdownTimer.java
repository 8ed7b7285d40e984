package unnamed;

import android.os.CountDownTimer;

import com.renreto.fitness.cycling.bike.Report1Video;

/**
 * Keeps the finished route on screen for two more seconds of the recording, then stops it.
 */
public final class StopCountdownTimer extends CountDownTimer {
    public final Report1Video video;

    public StopCountdownTimer(Report1Video video) {
        super(2000, 1000);
        this.video = video;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        video.recordingCountdown = null;
        video.stopRecording();
    }
}
