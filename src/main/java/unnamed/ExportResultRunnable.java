package unnamed;

import android.widget.Toast;

import com.renreto.fitness.cycling.bike.ExportWorkout;
import com.renreto.fitness.cycling.bike.R;

/**
 * Shows the end of an export on the UI thread. Code 8: ExportWorkout's file, where result is the
 * path it was written to (null when no file could be made) or, when failed is set, the message of
 * the fault that stopped it; the screen then closes.
 */
public final class ExportResultRunnable implements Runnable {
    public final Object target;
    public final String result;
    public final byte code;
    public final boolean failed;

    public ExportResultRunnable(Object target, String result, byte code, boolean failed) {
        this.target = target;
        this.result = result;
        this.code = code;
        this.failed = failed;
    }

    @Override
    public final void run() {
        switch (code) {
            case 8:
                ExportWorkout export = (ExportWorkout) target;
                String text;
                if (failed || result == null) {
                    text = export.getString(R.string.exportFailed) + (result == null ? "" : ": " + result);
                } else {
                    text = export.getString(R.string.exportedTo) + " " + result;
                }
                Toast.makeText(export, text, Toast.LENGTH_LONG).show();
                export.finish();
                return;
            default:
        }
    }
}
