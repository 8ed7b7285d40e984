package unnamed;

/**
 * Work posted to the watch session. Case 1: a recording started, which the watch is told.
 */
public final class SessionTask implements Runnable {
    public final SessionManager target;
    public final byte code;

    public SessionTask(SessionManager target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        if (code == 1 && target.active) {
            target.send("start", null);
        }
    }
}
