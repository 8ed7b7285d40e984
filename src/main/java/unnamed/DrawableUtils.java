package unnamed;

import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Drawable and window-look helpers of the screens.
 */
public final class DrawableUtils {

    /**
     * Dark status bar icons for a light bar when light is true, light icons otherwise.
     */
    public static void setStatusBarLight(Window window, boolean light) {
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
