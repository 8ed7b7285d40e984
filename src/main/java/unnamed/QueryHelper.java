package unnamed;

/**
 * Builds SQL text by plain concatenation of its pieces.
 */
public final class QueryHelper {
    public static String buildQuery(String prefix, int value) {
        return prefix + value;
    }

    public static String buildQuery(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }
}
