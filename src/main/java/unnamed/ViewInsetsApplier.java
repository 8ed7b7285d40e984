/*
 * Passes a window-insets listener straight to the given view, replacing any listener set before.
 */
package unnamed;

import android.view.View;

/**
 * Sets a view's insets listener.
 */
public final class ViewInsetsApplier {
    public static void setOnApplyWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
