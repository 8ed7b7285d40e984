/*
 * Runs a wrapped Runnable as a future-backed task: a throwable from the task is recorded on the
 * future with setException and then rethrown to the caller of run.
 */
package unnamed;

public final class WrappedTask extends TaskFuture implements Runnable {

    public final Runnable wrappedTask;

    public WrappedTask(Runnable task) {
        // null check
        task.getClass();
        this.wrappedTask = task;
    }

    @Override
    public final String pendingToString() {
        String wrappedTaskSimpleName = wrappedTask.toString();
        // Capacity is the name length plus 7, the six characters of "task=[" and the closing "]".
        return StringBuilderHelper.concat(new StringBuilder(wrappedTaskSimpleName.length() + 7), "task=[", wrappedTaskSimpleName, "]");
    }

    @Override
    public final void run() {
        try {
            wrappedTask.run();
        } catch (Throwable t) {
            setException(t);
            // Rethrowing after recording means both the future and the thread running the task see
            // the failure.
            throw t;
        }
    }
}
