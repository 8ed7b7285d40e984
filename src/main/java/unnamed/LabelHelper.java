package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Preference and label helpers shared by the screens. A double is kept as the long bits of its
 * value. The label helpers finish a StringBuilder that the caller started and put it on a view.
 */
public final class LabelHelper {

    public static void setBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static double getDoublePreference(double defaultValue, SharedPreferences prefs, String key) {
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    /** Appends the string resource to the builder and shows the builder on the view. */
    public static void appendResourceAndSet(Resources resources, int resId, StringBuilder builder, TextView view) {
        builder.append(resources.getString(resId));
        view.setText(builder.toString());
    }

    /** Appends the end to the builder, shows it on the view and gives a new builder for the next label. */
    public static StringBuilder appendLabelPart(StringBuilder builder, String end, TextView view) {
        builder.append(end);
        view.setText(builder.toString());
        return new StringBuilder();
    }

    /** The first string resource, the separator and the second string resource, after what the builder holds. */
    public static String buildLabel(Context context, int firstId, StringBuilder builder, String separator, int secondId) {
        builder.append(context.getString(firstId));
        builder.append(separator);
        builder.append(context.getString(secondId));
        return builder.toString();
    }

    /** The builder with the string resource appended. */
    public static String buildLabel(Resources resources, int resId, StringBuilder builder) {
        builder.append(resources.getString(resId));
        return builder.toString();
    }

    /** The builder with the separator and the unit's string resource appended. */
    public static String appendUnit(StringBuilder builder, String separator, Context context, int unitId) {
        builder.append(separator);
        builder.append(context.getString(unitId));
        return builder.toString();
    }

    /** Appends the separator and the unit's string resource and shows the builder on the view. */
    public static void setValueText(StringBuilder builder, String separator, Context context, int unitId, TextView view) {
        view.setText(appendUnit(builder, separator, context, unitId));
    }

    /** The builder with the three parts appended. */
    public static String concat(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /** The value formatted in the locale, read back as the float a chart entry takes. */
    public static float formatValue(Locale locale, String format, Object[] args) {
        return Float.parseFloat(String.format(locale, format, args));
    }

    /** The sum with the value added in other units (value times factor). */
    public static double accumulate(Double value, double factor, double sum) {
        return sum + value * factor;
    }

    /** Adds the string resource to the chart's labels. */
    public static void addLabel(Context context, int resId, ArrayList<String> labels) {
        labels.add(context.getString(resId));
    }

    /** Adds the set to the list and gives the list on. */
    public static <T> ArrayList<T> addSet(ArrayList<T> sets, T set) {
        sets.add(set);
        return sets;
    }

    /** The item that stands the given count from the end: 1 is the last one. */
    public static <T> T getFromEnd(int fromEnd, List<T> list) {
        return list.get(list.size() - fromEnd);
    }

    /** History's sort mode as the index of its sort key: the modes are numbered as the keys. */
    public static int toIndex(int sortMode) {
        return sortMode;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** Shows the text built so far with value appended. */
    public static void appendAndSetText(StringBuilder sb, String value, TextView view) {
        view.setText(sb.append(value).toString());
    }

    public static void appendAndShow(StringBuilder sb, String value, TextView view) {
        appendAndSetText(sb, value, view);
    }

    /** Like appendAndShow, then hands back a new, empty builder for the next text. */
    public static StringBuilder appendShowAndRenew(StringBuilder sb, String value, TextView view) {
        appendAndSetText(sb, value, view);
        return new StringBuilder();
    }
}
