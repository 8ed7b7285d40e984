package unnamed;

/**
 * Rejects a malformed billing request.
 */
public final class ErrorHelper {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
