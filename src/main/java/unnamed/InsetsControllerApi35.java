package unnamed;

import android.view.Window;

/**
 * The insets controller variant that the screens use from API 35 on.
 */
public final class InsetsControllerApi35 extends InsetsControllerLegacy {
    public InsetsControllerApi35(Window window, DecorViewHelper decorViewHelper) {
        super(window, decorViewHelper);
    }
}
