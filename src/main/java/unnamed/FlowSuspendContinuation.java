/*
 * Coroutine continuation for SuspendingTask. On resumption, invokeSuspend stores the result in
 * lastArgument, flags label and re-enters task.execute with this object, which carries that state.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowSuspendContinuation extends ContinuationImpl {
    public Object lastArgument;
    public int label;
    public final SuspendingTask task;

    public FlowSuspendContinuation(SuspendingTask task, Continuation completion) {
        super(completion);
        this.task = task;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.lastArgument = result;
        // The sign bit marks a resumed call.
        label |= Integer.MIN_VALUE;
        return task.execute(this);
    }
}
