/*
 * A Runnable with two jobs, picked by kind, which the constructor in use sets. Kind 0 holds two
 * fragment operations. Depending on flag, it calls getEnterTransitionCallback on the fragment of
 * either the second operation or the first. Kind 1 hands a lifecycle event to a
 * LifecycleStateRegistry at most once, using flag to remember that it already ran.
 */
package unnamed;

public final class TransitionTask implements Runnable {
    public final byte kind;

    // pop direction for the transition callback, already-dispatched marker for the lifecycle event
    public boolean flag;
    public final Object first;
    public final Object second;

    /**
     * sharedElements is not stored.
     */
    public TransitionTask(androidx.fragment.app.u operation, androidx.fragment.app.u operation2, boolean bl, SharedElementMap sharedElements) {
        this.kind = 0;
        this.first = operation;
        this.second = operation2;
        this.flag = bl;
    }

    public TransitionTask(LifecycleStateRegistry registry, LifecycleEvent event) {
        this.kind = 1;
        // A null event fails here with NullPointerException rather than later in run.
        event.getClass();
        this.first = registry;
        this.second = event;
    }

    @Override
    public final void run() {
        byte b = kind;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (b) {
            case 0: {
                androidx.fragment.app.Fragment inFragment = ((androidx.fragment.app.u) obj2).c;
                androidx.fragment.app.Fragment outFragment = ((androidx.fragment.app.u) obj).c;
                boolean z = this.flag;
                TransitionImpl impl = TransitionSupport.impl;
                // true selects the second operation's fragment, false the first's.
                if (z) {
                    outFragment.getEnterTransitionCallback();
                } else {
                    inFragment.getEnterTransitionCallback();
                }
                return;
            }
            default: {
                LifecycleStateRegistry registry = (LifecycleStateRegistry) obj2;
                if (!this.flag) {
                    registry.handleEvent((LifecycleEvent) obj);
                    this.flag = true;
                }
                return;
            }
        }
    }
}
