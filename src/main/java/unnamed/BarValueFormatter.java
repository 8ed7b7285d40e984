package unnamed;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * The value texts above bars. Cases:
 * 0 - AdvancedGraphs: the value in the given format; an empty bar shows no text.
 */
public final class BarValueFormatter extends ValueFormatter {
    public final boolean addUnit;
    public final DecimalFormat format;
    public final byte code;

    public BarValueFormatter(boolean addUnit, DecimalFormat format, byte code) {
        this.addUnit = addUnit;
        this.format = format;
        this.code = code;
    }

    @Override
    public String getFormattedValue(float value) {
        return value == 0f ? "" : format.format(value);
    }

    @Override
    public String getBarLabel(BarEntry barEntry) {
        return getFormattedValue(barEntry.getY());
    }
}
