package unnamed;

import android.app.Activity;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Result callbacks by code: 0 answers AppReminder's request to post notifications; 26 is the end
 * of MainActivity's update flow; 27 is handed to the billing client for purchase updates.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Object> {
    public final byte code;

    public PermissionResultCallback(byte code) {
        this.code = code;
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
