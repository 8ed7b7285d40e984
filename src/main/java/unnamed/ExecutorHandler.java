/*
 * An Executor that runs each task by posting it to an Android Handler. Only kind 0 checks the
 * result of post. It throws RejectedExecutionException when the handler refuses the task, such as
 * when its looper is quitting. Every other kind ignores a refused post, so the task is dropped.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class ExecutorHandler implements Executor {
    public final byte kind;
    public final Handler handler;

    /**
     * Always kind 3; host is not stored.
     */
    public ExecutorHandler(HandlerHost host, Handler handler) {
        this.kind = 3;
        this.handler = handler;
    }

    public ExecutorHandler(Handler handler, byte b) {
        this.kind = b;
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        byte variant = this.kind;
        Handler handler = this.handler;
        switch (variant) {
            case 0:
                // A null task fails with NullPointerException here, before anything is posted.
                runnable.getClass();
                if (!handler.post(runnable)) {
                    throw new RejectedExecutionException(handler + " is shutting down");
                }
                return;
            case 1:
                handler.post(runnable);
                return;
            case 2:
                handler.post(runnable);
                return;
            case 3:
                handler.post(runnable);
                return;
            default:
                handler.post(runnable);
                return;
        }
    }
}
