package unnamed;

import android.app.Activity;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Result callbacks by code: 0 answers AppReminder's request to post notifications; 26 is the end
 * of MainActivity's update flow; 27 is handed to the billing client for purchase updates. The
 * static error and fail report ExportWorkout's faults.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Object> {
    public final byte code;

    public PermissionResultCallback(byte code) {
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

    @Override
    public final void onActivityResult(Object result) {
        if (code == 0) {
            // Refused: the reminders still fire, but ReminderReceiver posts nothing.
            if (!(Boolean) result) {
                log("Notification permission refused");
            }
            return;
        }
        if (((ActivityResult) result).getResultCode() != Activity.RESULT_OK) {
            Log.e("update", "Update flow failed");
        }
    }

    public static void log(String message) {
        Log.w("reminder", message);
    }
}
