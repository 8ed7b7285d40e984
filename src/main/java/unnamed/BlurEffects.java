/*
 * Wraps RenderEffect.createBlurEffect with CLAMP edges, so callers need API 31.
 */
package unnamed;

import android.graphics.RenderEffect;
import android.graphics.Shader;

/**
 * Blur render effects (API 31 and later).
 */
public final class BlurEffects {
    public static RenderEffect createBlur(float radiusX, float radiusY) {
        return RenderEffect.createBlurEffect(radiusX, radiusY, Shader.TileMode.CLAMP);
    }
}
