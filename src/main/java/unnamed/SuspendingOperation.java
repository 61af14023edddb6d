package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * A suspending lookup that may find nothing at first, such as the current Wi-Fi network:
 * invoke(state, continuation) asks the step with state up to attempts times and gives the first
 * non-null answer, or null. When the step suspends, its WifiSuspendContinuation goes on from there.
 */
public final class SuspendingOperation {
    public final Function2<Object, Continuation<Object>, Object> step;
    public final int attempts;

    public SuspendingOperation(Function2<Object, Continuation<Object>, Object> step, int attempts) {
        this.step = step;
        this.attempts = attempts;
    }

    public final Object invoke(Object state, Continuation completion) {
        WifiSuspendContinuation c;
        if (completion instanceof WifiSuspendContinuation && (((WifiSuspendContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            c = (WifiSuspendContinuation) completion;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new WifiSuspendContinuation(this, completion);
        }
        int index;
        switch (c.label) {
            case 0:
                ResultKt.throwOnFailure(c.lastArgument);
                index = 0;
                break;
            case 1:
                ResultKt.throwOnFailure(c.lastArgument);
                if (c.lastArgument != null) {
                    return c.lastArgument;
                }
                state = c.savedState;
                index = c.savedIndex + 1;
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        for (; index < attempts; index++) {
            c.savedState = state;
            c.savedIndex = index;
            c.label = 1;
            Object answer = step.invoke(state, c);
            if (answer == IntrinsicsKt.getCOROUTINE_SUSPENDED() || answer != null) {
                return answer;
            }
        }
        return null;
    }
}
