/*
 * Forwards every ListenableFuture call to one wrapped future. The first constructor wraps a future
 * the caller supplies. The second builds a future with CallbackToFutureAdapter and a
 * FutureResolver given this object and kind 2. The callback field is never assigned by this class.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A delegate {@link ListenableFuture} implementation.
 */
public class DelegatingListenableFuture implements ListenableFuture {

    /**
     * Neither constructor assigns this completer, so it stays null until code outside this class
     * sets it.
     */
    public CallbackToFutureAdapter.Completer callback;

    /**
     * Wraps the given {@link ListenableFuture}.
     *
     * @param delegate The {@link ListenableFuture} to wrap.
     */
    public DelegatingListenableFuture(ListenableFuture delegate) {
        // Rejects null at once with NullPointerException, so the forwarding methods below never
        // hit a null delegate.
        this.delegate = Objects.requireNonNull(delegate);
    }

    public DelegatingListenableFuture() {
        // getFuture calls the resolver before returning, while delegate is still unassigned, so
        // the resolver must not read delegate.
        this.delegate = CallbackToFutureAdapter.getFuture(new FutureResolver(this, (byte) 2));
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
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

    /**
     * Non-null after either constructor; every ListenableFuture method reads only this field.
     */
    public final ListenableFuture delegate;
}
