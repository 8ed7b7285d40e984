/*
 * Exception that carries only a message, which is handed unchanged to BaseException.
 */
package unnamed;

public final class ReportException extends BaseException {
    public ReportException(String message) {
        super(message);
    }
}
