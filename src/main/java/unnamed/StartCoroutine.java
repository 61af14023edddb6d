/*
 * A coroutine body that awaits a Deferred start result and logs it. create copies the captured job
 * and kind into a fresh instance, invoke runs that copy, and invokeSuspend is a two-step state
 * machine driven by label.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Deferred;

/**
 * Waits for a start of the service to finish and logs whether the core started.
 */
public final class StartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Deferred job;
    public final byte kind;
    private int label;

    public StartCoroutine(Deferred job, Continuation<Object> completion, byte kind) {
        super(2, completion);
        this.job = job;
        this.kind = kind;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new StartCoroutine(job, (Continuation) completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((StartCoroutine) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        // label moves to 1 before awaiting, so a resume after suspension skips the await and goes
        // straight to logging the resumed value.
        if (label == 0) {
            label = 1;
            value = job.await(this);
            // The suspension marker goes back to the caller unchanged, and invokeSuspend later
            // runs again with the Deferred's result.
            if (value == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return value;
            }
        }
        // A null or false value is logged as not started.
        ServiceLogger.logResult((Boolean) value);
        return Unit.INSTANCE;
    }
}
