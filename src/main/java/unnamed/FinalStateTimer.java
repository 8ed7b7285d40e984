package unnamed;

import android.os.CountDownTimer;
import android.view.View;

import com.renreto.fitness.cycling.bike.Report1Video;

/**
 * After the route: the four summary panels slide in one by one while the camera shows the whole
 * route. Then a recording is stopped (StopCountdownTimer), or the back arrow is shown.
 */
public final class FinalStateTimer extends CountDownTimer {
    public final Report1Video video;
    public int counter = 0;

    public FinalStateTimer(Report1Video video) {
        super(2500, 250);
        this.video = video;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        counter++;
        if (counter == 1) {
            Report1Video.showView(video.videoOneLayout);
        } else if (counter == 2) {
            Report1Video.showView(video.videoTwoLayout);
        } else if (counter == 3) {
            Report1Video.showView(video.videoThreeLayout);
        } else if (counter == 4) {
            Report1Video.showView(video.videoFourLayout);
        }
    }

    @Override
    public final void onFinish() {
        video.finishTimer = null;
        if (video.isRecordingVideo) {
            video.recordingCountdown = new StopCountdownTimer(video);
            video.recordingCountdown.start();
        } else {
            video.backButton.setVisibility(View.VISIBLE);
        }
    }
}
