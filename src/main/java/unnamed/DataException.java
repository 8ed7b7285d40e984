/*
 * Checked exception carrying a message and, optionally, its cause.
 */
package unnamed;

public final class DataException extends Exception {
    public DataException(java.lang.String s) {
        super(s);
    }

    public DataException(java.lang.String s, Throwable th) {
        super(s, th);
    }
}
