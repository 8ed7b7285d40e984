package unnamed;

import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import java.util.TreeMap;

/**
 * Draws a route whose colour changes along the way on a GoogleMap: each run of points of one
 * colour becomes one polyline, joined to the run before it. segmentMap keeps the polylines by the
 * index of the point their run starts at.
 */
public final class RouteRenderer {
    public TreeMap segmentMap;
    public MapView mapView;
    public GoogleMap googleMap;

    public final void render(SegmentPolylineOptions options) {
        segmentMap.clear();
        PolylineOptions run = null;
        int runColor = 0;
        int start = 0;
        for (int i = 0; i < options.segments.size(); i++) {
            ColoredSegment segment = (ColoredSegment) options.segments.get(i);
            int color = segment.color != 0 ? segment.color : options.defaultColor;
            if (run == null || color != runColor) {
                if (run != null) {
                    // The new run starts where the last one ended, so the line has no gaps.
                    run.add(segment.point);
                    segmentMap.put(start, googleMap.addPolyline(run));
                }
                run = new PolylineOptions().color(color).width(options.strokeWidth).visible(options.visible)
                        .jointType(options.strokeJoin == Paint.Join.ROUND ? JointType.ROUND : JointType.DEFAULT);
                if (options.strokeCap == Paint.Cap.ROUND) {
                    run.startCap(new RoundCap()).endCap(new RoundCap());
                }
                runColor = color;
                start = i;
            }
            run.add(segment.point);
        }
        if (run != null) {
            segmentMap.put(start, googleMap.addPolyline(run));
        }
    }

    /** Makes every polyline of the route visible. */
    public final void show() {
        for (Object line : segmentMap.values()) {
            ((Polyline) line).setVisible(true);
        }
    }
}
