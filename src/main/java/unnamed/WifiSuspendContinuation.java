/*
 * Coroutine continuation for SuspendingOperation. invokeSuspend records the resumed result in
 * lastArgument, flags label, and calls owner.invoke with a null first argument and this
 * continuation, so the owner gets back the same object holding that state.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WifiSuspendContinuation extends ContinuationImpl {
    public Object lastArgument;
    public int label;
    public Object savedState;
    public int savedIndex;
    public final SuspendingOperation owner;

    public WifiSuspendContinuation(SuspendingOperation owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.lastArgument = result;
        // The sign bit marks a resumed call.
        label |= Integer.MIN_VALUE;
        return owner.invoke(null, this);
    }
}
