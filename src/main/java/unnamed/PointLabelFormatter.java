/*
 * Chart value formatter that labels only the points whose x matches the highlighted entry or the
 * last point. The label is the rounded y value, a space, and the unit suffix. Every other point
 * gets an empty label.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public final class PointLabelFormatter extends ValueFormatter {
    public final Entry highlighted;
    public final Entry lastPoint;
    public final String unitSuffix;

    /**
     * The ReportFragment argument is not kept; the comparisons use the static
     * ReportFragment.sameX.
     */
    public PointLabelFormatter(ReportFragment reportFragment, Entry highlighted, Entry lastPoint, String str) {
        this.highlighted = highlighted;
        this.lastPoint = lastPoint;
        this.unitSuffix = str;
    }

    @Override
    public final String getPointLabel(Entry entry) {
        boolean onHighlighted = ReportFragment.sameX(entry, this.highlighted);
        boolean onLastPoint = ReportFragment.sameX(entry, this.lastPoint);
        if (onHighlighted == false) {
            if (onLastPoint == false) {
                return "";
            }
        }
        float floatValue = entry.getY();
        // Example: y 12.6 with suffix km gives "13 km".
        String suffix = Math.round(floatValue) + " " + (this.unitSuffix);

        return suffix;
    }
}
