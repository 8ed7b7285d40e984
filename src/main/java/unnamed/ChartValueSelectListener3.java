package unnamed;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.renreto.fitness.cycling.bike.ImportWorkouts;

/**
 * Results of the document pickers. Cases:
 * 7 - ImportWorkouts: the GPX or KML file picked is read and stored off the UI thread
 *     (ActivityRunnable case 21).
 */
public final class ChartValueSelectListener3 implements ActivityResultCallback<Object> {
    public final Object target;
    public final byte code;

    public ChartValueSelectListener3(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        switch (code) {
            case 7: {
                ImportWorkouts importWorkouts = (ImportWorkouts) target;
                if (activityResult.getResultCode() != Activity.RESULT_OK || activityResult.getData() == null
                        || activityResult.getData().getData() == null || importWorkouts.isImporting) {
                    return;
                }
                importWorkouts.isImporting = true;
                importWorkouts.intent = activityResult.getData();
                new Thread(new ActivityRunnable(importWorkouts, (byte) 21)).start();
                return;
            }
            default:
        }
    }
}
