package unnamed;

import android.view.View;

/**
 * Holds a window's decor view for the insets controllers.
 */
public final class DecorViewHelper {
    public final View decorView;

    public DecorViewHelper(View decorView) {
        this.decorView = decorView;
    }
}
