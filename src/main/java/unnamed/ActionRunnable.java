package unnamed;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.RecordAnimationService;
import com.renreto.fitness.cycling.bike.Report1Video;

/**
 * Report1Video's posted steps: 0 checks again whether the photos are loaded (showNextScreen),
 * 1 closes the screen, 2 shows the saved video's dialog, 3 waits for the recording service to
 * end and takes its video, or reports the recording as failed after ten seconds.
 */
public final class ActionRunnable implements Runnable {
    public final Report1Video video;
    public final byte code;

    public ActionRunnable(Report1Video video, byte code) {
        this.video = video;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                video.showNextScreen();
                return;
            case 1:
                video.finish();
                return;
            case 2:
                // The saved video's name, with its share button (ClickDispatcher2 case 8).
                View view = video.getLayoutInflater().inflate(R.layout.dialog_video_saved, null);
                ((TextView) view.findViewById(R.id.tvVideoName)).setText(Report1Video.sharedText);
                video.screenDialog = new Dialog(video);
                video.screenDialog.setContentView(view);
                view.findViewById(R.id.btnShareVideo).setOnClickListener(new ClickDispatcher2(video, video.screenDialog, (byte) 8));
                video.screenDialog.show();
                return;
            case 3:
                if (!RecordAnimationService.isRecording) {
                    if (RecordAnimationService.recordedVideoUri != null && !RecordAnimationService.recordingError) {
                        video.finishWithVideo(RecordAnimationService.recordedVideoUri);
                    } else {
                        video.onRecordingStopped();
                    }
                } else if (SystemClock.elapsedRealtime() - video.stopScheduledAt > 10000L) {
                    video.onRecordingStopped();
                } else {
                    video.stopHandler.postDelayed(this, 250);
                }
                return;
            default:
        }
    }
}
