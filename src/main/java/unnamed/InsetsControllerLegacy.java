package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Gives the window's insets controller; InsetsControllerApi35 is the variant for API 35 and later.
 */
public class InsetsControllerLegacy {
    public final WindowInsetsController controller;

    public InsetsControllerLegacy(Window window, DecorViewHelper decorViewHelper) {
        controller = window.getInsetsController();
    }
}
