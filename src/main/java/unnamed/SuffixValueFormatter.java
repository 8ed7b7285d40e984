/*
 * Chart axis formatter that rounds each value to a whole number, groups digits by the default
 * locale and appends the suffix after a space. For example, 1234.6 with "km" gives "1,235 km" in
 * an English locale.
 */
package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

public final class SuffixValueFormatter extends ValueFormatter {
    public final String suffix;

    public SuffixValueFormatter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public final String getAxisLabel(float value, AxisBase axis) {
        return String.format(Locale.getDefault(), "%,.0f %s", value, suffix);
    }
}
