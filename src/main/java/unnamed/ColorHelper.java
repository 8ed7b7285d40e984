package unnamed;

import androidx.core.graphics.ColorUtils;

/**
 * Colour helpers of the charts.
 */
public final class ColorHelper {
    /** The colour with its alpha replaced (0 to 255). */
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
