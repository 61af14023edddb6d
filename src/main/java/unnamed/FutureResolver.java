package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Attaches the completer of a new future to its owner; kind 2 is a
 * {@link DelegatingListenableFuture}, which completes its delegate through the completer.
 */
public final class FutureResolver implements CallbackToFutureAdapter.Resolver {
    public final DelegatingListenableFuture owner;
    public final byte kind;

    public FutureResolver(DelegatingListenableFuture owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        owner.callback = completer;
        return "DelegatingListenableFuture[" + owner + "]";
    }
}
