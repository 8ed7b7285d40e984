/*
 * Wraps one of two Premium2 price actions in a Runnable so it can be posted or delayed; code picks
 * the action, and reason is read only on the retry path.
 */
package unnamed;

import com.renreto.fitness.cycling.bike.Premium2;

/**
 * Premium2's prices: 1 queries them again, 2 schedules the next retry after a failed answer.
 */
public final class RetryRunnable implements Runnable {
    public final Premium2 target;
    public final byte code;
    public final String reason;

    public RetryRunnable(Premium2 target, byte code) {
        // Code 1 never reads reason, so it is left null here.
        this(target, code, null);
    }

    public RetryRunnable(Premium2 target, byte code, String reason) {
        this.target = target;
        this.code = code;
        this.reason = reason;
    }

    @Override
    public final void run() {
        switch (code) {
            case 1:
                target.queryAndShowPrices();
                return;
            case 2:
                target.retryPrices(reason);
                return;
            default:
        }
    }
}
