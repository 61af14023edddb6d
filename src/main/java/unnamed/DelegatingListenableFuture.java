package unnamed;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A delegate {@link kz1} implementation.
 */
public class DelegatingListenableFuture implements kz1 {

    public mq callback;

    /**
     * Wraps the given {@link kz1}.
     *
     * @param delegate The {@link kz1} to wrap.
     */
    public DelegatingListenableFuture(kz1 delegate) {
        // A null delegate fails here with NullPointerException, not later on the first forwarded
        // call.
        this.delegate = Objects.requireNonNull(delegate);
    }

    /**
     * Builds the delegate from an object that holds this instance. Cancel and both get overloads
     * stay non-final, so subclasses may override them.
     */
    public DelegatingListenableFuture() {
        this.delegate = at4.a(new z61(this, (byte) 2));
    }

    @Override
    public final void a(Runnable listener, Executor executor) {
        delegate.a(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public final boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }

    public final kz1 delegate;
}
