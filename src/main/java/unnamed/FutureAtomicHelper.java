/*
 * Implements the AtomicHelper operations for a future's internal state with five
 * AtomicReferenceFieldUpdater instances supplied by the caller. Two updaters cover a WaiterNode's
 * thread and next link. The other three cover a FutureBase's waiters list, listeners list and
 * value. The set methods use lazySet, an ordered write that other threads may observe later. The
 * cas methods delegate to Atomics.compareAndSet and report whether the swap took place.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class FutureAtomicHelper extends AtomicHelper {
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    /**
     * The updaters must be given in this order: thread, next, waiters, listeners, value.
     */
    public FutureAtomicHelper(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        this.threadUpdater = atomicReferenceFieldUpdater;
        this.nextUpdater = atomicReferenceFieldUpdater2;
        this.waitersUpdater = atomicReferenceFieldUpdater3;
        this.listenersUpdater = atomicReferenceFieldUpdater4;
        this.valueUpdater = atomicReferenceFieldUpdater5;
    }

    @Override
    public final void setNext(WaiterNode waiter, WaiterNode next) {
        nextUpdater.lazySet(waiter, next);
    }

    @Override
    public final void setThread(WaiterNode waiter, Thread thread) {
        threadUpdater.lazySet(waiter, thread);
    }

    @Override
    public final boolean casListeners(FutureBase future, ListenerNode expect, ListenerNode update) {
        return Atomics.compareAndSet(listenersUpdater, future, expect, update);
    }

    @Override
    public final boolean casValue(FutureBase future, Object expect, Object update) {
        return Atomics.compareAndSet(valueUpdater, future, expect, update);
    }

    @Override
    public final boolean casWaiters(FutureBase future, WaiterNode expect, WaiterNode update) {
        return Atomics.compareAndSet(waitersUpdater, future, expect, update);
    }
}
