package unnamed;

import java.util.concurrent.Executor;

/** The camera pipe's default camera executor, over the camera system's executor. */
public final class ExecutorWrapper implements Executor {
    public final Executor executor;

    public ExecutorWrapper(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
