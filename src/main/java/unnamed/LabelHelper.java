package unnamed;

import android.content.SharedPreferences;

import java.util.List;

/**
 * Preference helpers shared by the screens. A double is kept as the long bits of its value.
 */
public final class LabelHelper {

    public static void setBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static double getDoublePreference(double defaultValue, SharedPreferences prefs, String key) {
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    /** The item that stands the given count from the end: 1 is the last one. */
    public static <T> T getFromEnd(int fromEnd, List<T> list) {
        return list.get(list.size() - fromEnd);
    }
}
