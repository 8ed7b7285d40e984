package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;

import com.renreto.fitness.cycling.bike.MainActivity;
import com.renreto.fitness.cycling.bike.Start1;

/**
 * Code 13: back from the restore on Start1. Restored preferences of a finished first start lead
 * on to MainActivity; otherwise the onboarding stays.
 */
public final class RestoreResultCallback implements ActivityResultCallback<Object> {
    public final Start1 start1;
    public final byte code;

    public RestoreResultCallback(Start1 start1, byte code) {
        this.start1 = start1;
        this.code = code;
    }

    @Override
    public final void onActivityResult(Object result) {
        if (!start1.preferences.getBoolean("isFirstTimeStarting", true)) {
            start1.startActivity(new Intent(start1, MainActivity.class));
            start1.finish();
        }
    }
}
