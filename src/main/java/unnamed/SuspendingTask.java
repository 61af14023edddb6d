package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Waits for the first element of a flow: execute(continuation) gives it, or COROUTINE_SUSPENDED
 * when the flow suspends, and its FlowSuspendContinuation then finishes the call.
 */
public final class SuspendingTask {
    public final Flow<Object> flow;

    public SuspendingTask(Flow<Object> flow) {
        this.flow = flow;
    }

    public final Object execute(Continuation completion) {
        FlowSuspendContinuation c;
        if (completion instanceof FlowSuspendContinuation && (((FlowSuspendContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            c = (FlowSuspendContinuation) completion;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new FlowSuspendContinuation(this, completion);
        }
        switch (c.label) {
            case 0:
                ResultKt.throwOnFailure(c.lastArgument);
                c.label = 1;
                return FlowSearchKt.first(flow, c);
            case 1:
                ResultKt.throwOnFailure(c.lastArgument);
                return c.lastArgument;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
