package unnamed;

import com.renreto.fitness.cycling.bike.Premium2;

/**
 * Code 1: while Premium2 waits for a purchase the subscribe button is off; after it, the button
 * follows whether the chosen plan can be bought.
 */
public final class BusyRunnable implements Runnable {
    public final Premium2 target;
    public final boolean busy;
    public final byte code;

    public BusyRunnable(Premium2 target, boolean busy, byte code) {
        this.target = target;
        this.busy = busy;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 1:
                target.subscribeButton.setEnabled(!busy && target.canBuy);
                return;
            default:
        }
    }
}
