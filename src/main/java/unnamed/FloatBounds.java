/*
 * Holds an immutable axis-aligned rectangle with a layer number; the constructor takes an origin
 * and two extents and derives right and bottom by adding them.
 */
package unnamed;

public final class FloatBounds {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final int layer;

    public FloatBounds(float width, float height, float size, float scale, int layer) {
        this.left = width;
        this.top = height;
        this.right = width + size;
        this.bottom = height + scale;
        this.layer = layer;
    }
}
