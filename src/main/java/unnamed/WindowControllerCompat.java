package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

/**
 * The window's insets controller, which shows and hides the system bars.
 */
public class WindowControllerCompat {
    public final Window window;
    public final InsetsCompat decorInsets;
    public final Object insetsController;

    public WindowControllerCompat(Window window, InsetsCompat decorInsets) {
        this.window = window;
        this.decorInsets = decorInsets;
        this.insetsController = window.getInsetsController();
    }

    /** Hidden bars come back for a moment on a swipe from the edge. */
    public final void updateBehavior() {
        ((WindowInsetsController) insetsController).setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
