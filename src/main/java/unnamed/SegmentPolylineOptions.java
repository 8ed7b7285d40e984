package unnamed;

import android.graphics.Paint;

import java.util.ArrayList;

/**
 * What a RouteRenderer draws: the route's coloured points in order and the line's look. A segment
 * without a colour of its own takes defaultColor.
 */
public final class SegmentPolylineOptions {
    public int drawMode;
    public ArrayList segments;
    public int strokeWidth;
    public Paint.Cap strokeCap;
    public Paint.Join strokeJoin;
    public boolean useGradient;
    public Integer defaultColor;
    public boolean visible;

    public final void addSegment(ColoredSegment segment) {
        segments.add(segment);
    }
}
