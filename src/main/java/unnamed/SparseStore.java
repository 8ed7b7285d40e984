/*
 * Groups state for one id and count: five SparseArrays that each start empty, named pending,
 * active, completed, failed and cancelled. A mutable listener and session can be attached later.
 */
package unnamed;

import android.util.SparseArray;

public final class SparseStore {
    public final int count;

    public final SparseArray active;

    public StoreListener callback;

    public final SparseArray cancelled;

    public final SparseArray completed;

    public final SparseArray failed;

    public final int id;

    public final SparseArray pending;

    public StoreSession session;

    public SparseStore(int id, int count) {
        this.id = id;
        this.count = count;
        pending = new SparseArray<>();
        active = new SparseArray<>();
        completed = new SparseArray<>();
        failed = new SparseArray<>();
        cancelled = new SparseArray<>();
    }

}
