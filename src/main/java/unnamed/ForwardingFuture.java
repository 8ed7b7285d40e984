/*
 * Is a settable future whose kind records which constructor ran. For kind 0 the source is a
 * WorkHandle, and cancel stops it before cancelling the inherited inner future. For kind 1, cancel
 * is the base behaviour, and completeWithSource sets the stored object as the result.
 */
package unnamed;

public final class ForwardingFuture extends BaseSettableFuture {

    public final Object source;

    public final byte kind;

    public ForwardingFuture(Object object) {
        this.kind = 1;
        this.source = object;
    }

    public ForwardingFuture(WorkHandle input) {
        this.kind = 0;
        this.source = input;
    }

    public void completeWithSource() {
        set(source);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        switch (kind) {
            case 0:
                WorkHandle handle = (WorkHandle) source;
                handle.stop();
                return inner.cancel(mayInterruptIfRunning);
            default:
                return super.cancel(mayInterruptIfRunning);
        }
    }
}
