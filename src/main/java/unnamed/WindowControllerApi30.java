package unnamed;

import android.view.Window;

/**
 * The controller taken on API 35 and later.
 */
public final class WindowControllerApi30 extends WindowControllerCompat {
    public WindowControllerApi30(Window window, InsetsCompat decorInsets) {
        super(window, decorInsets);
    }
}
