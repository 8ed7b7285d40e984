package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renreto.fitness.cycling.bike.Report1Video;

/**
 * Code 3: RecordAnimationService's news for Report1Video: the recording started, finished with
 * its video (the intent's data), or failed.
 */
public final class ShareReceiver extends BroadcastReceiver {
    public final Report1Video video;
    public final byte code;

    public ShareReceiver(Report1Video video, byte code) {
        this.video = video;
        this.code = code;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (code) {
            case 3:
                String action = intent.getAction();
                if ("com.renreto.fitness.cycling.bike.action.ANIMATION_RECORDING_STARTED".equals(action)) {
                    video.recordingActive = true;
                } else if ("com.renreto.fitness.cycling.bike.action.ANIMATION_RECORDING_FINISHED".equals(action)) {
                    video.finishWithVideo(intent.getData());
                } else if ("com.renreto.fitness.cycling.bike.action.ANIMATION_RECORDING_ERROR".equals(action)) {
                    video.onRecordingStopped();
                }
                return;
            default:
        }
    }
}
