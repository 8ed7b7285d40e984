package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renreto.fitness.cycling.bike.Report1Video;

/**
 * Code 3: RecordAnimationService's news for Report1Video: the recording started, finished with
 * its video (the intent's data), or failed. Code 5, Workout hearing GPSService's answer to its
 * stop request, waits in WorkoutCases.shareReceived while Workout is not in the build.
 */
public final class ShareReceiver extends BroadcastReceiver {
    public final Object target;
    public final byte code;

    public ShareReceiver(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (code) {
            case 3:
                Report1Video video = (Report1Video) target;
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
