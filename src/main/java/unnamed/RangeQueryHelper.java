package unnamed;

/**
 * Builds the SQL text of an ID range by plain concatenation of its pieces.
 */
public final class RangeQueryHelper {
    public static String buildRangeQuery(int startId, int endId, String prefix, String middle) {
        return prefix + startId + middle + endId;
    }
}
