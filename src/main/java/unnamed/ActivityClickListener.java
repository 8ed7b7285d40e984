package unnamed;

import android.content.Intent;
import android.view.View;

import com.renreto.fitness.cycling.bike.ImportWorkouts;

/**
 * Clicks on ImportWorkouts. Cases:
 * 0 - back arrow: closes the screen;
 * 1 - GPX button and 2 - KML button: the document picker for a file of that kind (fileType 1 or
 *     2); ChartValueSelectListener3 case 7 gets the file.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final ImportWorkouts target;
    public final byte code;

    public ActivityClickListener(ImportWorkouts target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                target.finish();
                return;
            case 1:
            case 2:
                target.fileType = code;
                Intent picker = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                picker.addCategory(Intent.CATEGORY_OPENABLE);
                // GPX and KML files come with no MIME type of their own on most devices.
                picker.setType("*/*");
                target.filePickerLauncher.launch(picker, null);
                return;
            default:
        }
    }
}
