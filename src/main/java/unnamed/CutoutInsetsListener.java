/*
 * On the first inset pass, records the display cutout's bounding rectangles into the shared
 * settings; it then makes the activity window use cutout mode 2 and lets the view apply the insets
 * as usual.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.Locale;

public final class CutoutInsetsListener implements View.OnApplyWindowInsetsListener {

    public final Activity activity;

    public CutoutInsetsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // A null value means nothing has been recorded yet; storing an empty string when there is
        // no cutout stops later passes from recomputing it.
        if (ServiceRegistry.INSTANCE.settingsProvider.getSettings().getCutoutRects() == null) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout == null) {
                ServiceRegistry.INSTANCE.settingsProvider.getSettings().setCutoutRects("");
            } else {
                SharedSettings settings = ServiceRegistry.INSTANCE.settingsProvider.getSettings();
                String rectString = "";
                for (Rect rect : cutout.getBoundingRects()) {
                    // Locale.US keeps ASCII digits. Two rectangles give text such as
                    // "0,0,100,80|980,0,1080,80", with "|" inserted only between entries.
                    String cutoutRect = String.format(Locale.US, "%d,%d,%d,%d",
                            rect.left, rect.top, rect.right, rect.bottom);
                    if (!TextUtils.isEmpty(rectString)) {
                        rectString = rectString + "|";
                    }
                    rectString = rectString + cutoutRect;
                }
                settings.setCutoutRects(rectString);
            }
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Mode 2 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER. The attributes are written only when they
        // differ, so repeated inset passes don't trigger another window update.
        if (2 != layoutParams.layoutInDisplayCutoutMode) {
            layoutParams.layoutInDisplayCutoutMode = 2;
            window.setAttributes(layoutParams);
        }
        return view.onApplyWindowInsets(insets);
    }
}
