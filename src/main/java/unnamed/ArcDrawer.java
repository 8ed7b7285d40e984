/*
 * Sets up the canvas and the per-frame arc measurements for a circular indicator drawn by a
 * CircularArcDrawer. draw validates the ProgressSpec, moves the origin to the centre of rect,
 * rotates so angle zero points up, scales spec units to pixels and clips. It then stores
 * thickness, corner radius and gap, each scaled by the fraction f, plus the arc radius and visible
 * fraction, on the drawer for later use. The Path, PathMeasure and Matrix fields are created once
 * per instance, with measure bound to path.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;

public abstract class ArcDrawer {
    public final Path innerPath;
    public final ProgressSpec config;
    public final Matrix matrix;
    public final Path path;
    public final PathMeasure measure;

    public ArcDrawer(ProgressSpec spec) {
        this.config = spec;
        this.path = new Path();
        this.innerPath = new Path();
        this.measure = new PathMeasure(this.path, false);
        this.matrix = new Matrix();
    }

    public final void draw(Canvas canvas, Rect rect, float f, boolean z, boolean z2) {
        this.config.validate();
        // draw only works when this object is a CircularArcDrawer; any other subclass fails this
        // cast with ClassCastException.
        CircularArcDrawer drawer = (CircularArcDrawer) this;
        float width = (float) rect.width() / drawer.getSize();
        float height = (float) rect.height() / drawer.getSize();
        ProgressSpec spec = drawer.config;
        // Half the indicator size plus the inset, in spec units. Example: indicatorSize 40 and
        // indicatorInset 4 give 24, so with a horizontal scale of 2 the origin lands 48 px right
        // of rect.left.
        float f5 = spec.indicatorSize / 2.0F + spec.indicatorInset;
        canvas.translate(f5 * width + rect.left, f5 * height + rect.top);
        canvas.rotate(-90.0F);
        canvas.scale(width, height);
        // A non-zero direction mirrors the y axis, reversing the sweep.
        if (spec.indicatorDirection != 0) {
            canvas.scale(1.0F, -1.0F);
        }
        float f6 = -f5;
        canvas.clipRect(f6, f6, f5, f5);
        int thickness = spec.trackThickness;
        float thicknessF = thickness;
        drawer.arcThickness = thicknessF * f;
        // Capped at half the thickness, using integer division. Example: thickness 10 and
        // cornerFraction 0.5 give min(5, 5) = 5, then 2.5 when f is 0.5.
        drawer.cornerRadius = Math.min(thickness / 2, spec.useCornerFraction ? (int) (thicknessF * spec.cornerFraction) : spec.cornerRadius) * f;
        drawer.gapSize = spec.trackGap * f;
        int size = spec.indicatorSize;
        int trackThickness = spec.trackThickness;
        // Distance to the middle of the track. Example: size 40 and thickness 4 give 18.
        float radius = (size - trackThickness) / 2.0F;
        drawer.arcRadius = radius;
        if (z || z2) {
            // Shrinks to 0 as f reaches 1. Example: f 0.5 and thickness 4 give 1.
            float f4 = (1.0F - f) * trackThickness / 2.0F;
            if (z && spec.showBehavior == 2 || z2 && spec.hideBehavior == 1) {
                drawer.arcRadius = radius + f4;
            } else if (z && spec.showBehavior == 1 || z2 && spec.hideBehavior == 2) {
                drawer.arcRadius = radius - f4;
            }
        }
        // Only hide behaviour 3 trims the visible part to f; every other case draws the full arc.
        if (z2 && spec.hideBehavior == 3) {
            drawer.visibleFraction = f;
        } else {
            drawer.visibleFraction = 1.0F;
        }
    }

    public abstract void prepare();
}
