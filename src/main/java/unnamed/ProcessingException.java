/*
 * Checked exception, created either with no detail or wrapping a cause.
 */
package unnamed;

public final class ProcessingException extends Exception {
    public ProcessingException() {
        super();
    }

    public ProcessingException(Throwable cause) {
        super(cause);
    }
}
