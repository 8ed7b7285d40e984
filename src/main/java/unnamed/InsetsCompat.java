package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

/**
 * Made on a decor view, it is what a WindowControllerCompat controls the bars through. Made with
 * code 17, it is Report1Video's insets listener: the root keeps clear of the status bar and the
 * display cutout, while the hidden navigation bar leaves the map full height.
 */
public final class InsetsCompat implements View.OnApplyWindowInsetsListener {
    public final View view;
    public final byte code;

    public InsetsCompat(View view) {
        this.view = view;
        this.code = 0;
    }

    public InsetsCompat(byte code) {
        this.view = null;
        this.code = code;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        Insets bars = insets.getInsets(WindowInsets.Type.statusBars() | WindowInsets.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, 0);
        return insets;
    }
}
