package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * One point of a coloured route and the colour of the stretch that ends at it.
 */
public final class ColoredSegment {
    public final LatLng point;
    public int color;

    public ColoredSegment(LatLng point) {
        this.point = point;
    }
}
