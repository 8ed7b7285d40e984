package unnamed;

import java.util.Locale;

/**
 * StringBuilder helpers.
 */
public final class StringBuilderHelper {
    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendUnit(android.content.res.Resources resources, int unitId, StringBuilder builder) {
        return builder.append(resources.getString(unitId)).toString();
    }

    /** The number that format writes, read back; rounds a value to the format's decimals. */
    public static float format(Locale locale, String format, Object[] args) {
        return Float.parseFloat(String.format(locale, format, args));
    }

    /** Appends a label, a number, a second label and a text, as OverlayDisplayState's toString writes them. */
    public static StringBuilder appendFields(StringBuilder builder, String label, int value, String label2, String text) {
        return builder.append(label).append(value).append(label2).append(text);
    }
}
