package unnamed;

/**
 * Stand-in for the billing library's result: a response code (0 is OK) and a message.
 */
public final class gd {
    public final int responseCode;
    public final String debugMessage;

    public gd(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
