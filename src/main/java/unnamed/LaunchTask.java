/*
 * Wraps a task's suspend function in a coroutine with two states. With label 0 it starts callback
 * with this coroutine as its continuation. If callback suspends, COROUTINE_SUSPENDED is returned,
 * and the later resume re-enters with label 1, carrying callback's result as value. Either way the
 * CallResult is answered once, posted to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Runs one of the app channel's tasks (a suspending function) and answers the call on the main
 * thread with its value, or with an "ERROR" carrying the failure's message.
 */
public final class LaunchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Shared by every instance; each answer is posted through it onto the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final CallResult result;
    public final Function2<Object, Object, Object> callback;
    public final byte kind;
    /**
     * 0 until callback has been started and 1 afterwards, so a resume never starts callback twice.
     */
    private int label;

    public LaunchTask(CallResult result, Function2 callback, Continuation<Object> completion, byte kind) {
        super(2, completion);
        this.result = result;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new LaunchTask(result, callback, (Continuation) completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((LaunchTask) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object value) {
        try {
            // A resume that carries a failure throws here and is caught below, so it is answered
            // as an error too.
            ResultKt.throwOnFailure(value);
            if (label == 0) {
                label = 1;
                // callback gets null as its first argument and this coroutine as its continuation.
                value = callback.invoke(null, this);
                if (value == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return value;
                }
            }
        } catch (CancellationException e) {
            // Cancellation is rethrown so the coroutine is cancelled instead of answering the
            // call.
            throw e;
        } catch (Throwable t) {
            MAIN.post(() -> result.error("ERROR", t.getMessage(), null));
            return Unit.INSTANCE;
        }
        // The value is copied into a local because the lambda needs an effectively final variable.
        Object answer = value;
        MAIN.post(() -> result.success(answer));
        return Unit.INSTANCE;
    }
}
