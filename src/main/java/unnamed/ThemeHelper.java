package unnamed;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Night mode for the whole app: 1 off, 2 on (AppCompatDelegate's modes).
 */
public final class ThemeHelper {
    public static void setNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
