package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.renreto.fitness.cycling.bike.RecordAnimationService;
import com.renreto.fitness.cycling.bike.Report1Video;

/**
 * Result callbacks by code: 0 answers AppReminder's request to post notifications; 11 is
 * Report1Video's screen-capture consent; 26 is the end of MainActivity's update flow; 27 is
 * handed to the billing client for purchase updates. The static error and fail report
 * ExportWorkout's faults, logError and logFailure RecordAnimationService's.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Object> {
    public final Object target;
    public final byte code;

    public PermissionResultCallback(byte code) {
        this.target = null;
        this.code = code;
    }

    public PermissionResultCallback(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    /**
     * A state the export cannot go on from: throws, so the export stops with the message.
     */
    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    /**
     * A step that failed where the caller goes on with its own fallback: only logged.
     */
    public static void fail(String message) {
        Log.e("export", message);
    }

    public static void logError(String message) {
        Log.e("RecordAnimation", message);
    }

    public static void logFailure(String message) {
        Log.w("RecordAnimation", message);
    }

    @Override
    public final void onActivityResult(Object result) {
        if (code == 0) {
            // Refused: the reminders still fire, but ReminderReceiver posts nothing.
            if (!(Boolean) result) {
                log("Notification permission refused");
            }
            return;
        }
        ActivityResult activityResult = (ActivityResult) result;
        switch (code) {
            case 11:
                // Report1Video's screen-capture consent: granted starts the recording service and
                // the short countdown; refused ends the recording with the error dialog.
                Report1Video video = (Report1Video) target;
                if (activityResult.getResultCode() != Activity.RESULT_OK || activityResult.getData() == null) {
                    video.onRecordingStopped();
                    return;
                }
                Intent start = new Intent(video, RecordAnimationService.class)
                        .setAction("com.renreto.fitness.cycling.bike.action.START_ANIMATION_RECORDING")
                        .putExtra("mResultCode", activityResult.getResultCode())
                        .putExtra("mResultData", activityResult.getData())
                        .putExtra("resolution", video.animResolution);
                video.recordingStopPending = true;
                video.startForegroundService(start);
                video.startRecordingCountdown(true);
                return;
            default:
        }
        if (((ActivityResult) result).getResultCode() != Activity.RESULT_OK) {
            Log.e("update", "Update flow failed");
        }
    }

    public static void log(String message) {
        Log.w("reminder", message);
    }
}
