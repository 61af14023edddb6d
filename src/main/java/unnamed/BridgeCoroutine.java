/*
 * One class serves both kinds: the result constructor leaves controller and session null, and the
 * controller constructor leaves result null, so kind must match the constructor used. create
 * copies every field into a fresh instance bound to the new completion. invoke then runs
 * invokeSuspend at once, and since the body never suspends it always returns Unit.
 */
package unnamed;

import android.os.SystemClock;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The service channel's coroutines that do not suspend: kind 16 answers getRunTime with the
 * milliseconds the core has run (0 when it is stopped), kind 17 stops the service for a session.
 */
public final class BridgeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final byte kind;
    public final CallResult result;
    public final VpnController controller;
    public final SessionState session;

    public BridgeCoroutine(CallResult result, Continuation<Object> completion, byte kind) {
        this(null, null, result, completion, kind);
    }

    public BridgeCoroutine(VpnController controller, SessionState session, Continuation<Object> completion, byte kind) {
        this(controller, session, null, completion, kind);
    }

    private BridgeCoroutine(VpnController controller, SessionState session, CallResult result,
                            Continuation<Object> completion, byte kind) {
        // Arity 2 matches Function2, which takes a scope and a completion.
        super(2, completion);
        this.kind = kind;
        this.result = result;
        this.controller = controller;
        this.session = session;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new BridgeCoroutine(controller, session, result, (Continuation) completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((BridgeCoroutine) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object value) {
        // Rethrows a failure passed in as the resume value before any work is done.
        ResultKt.throwOnFailure(value);
        if (kind == 16) {
            // The static is read once into a local, so the null check and startTime use the same
            // object even if it changes meanwhile.
            RunningState running = ServiceBridge.running;
            result.success(running != null ? SystemClock.elapsedRealtime() - running.startTime : 0L);
        } else {
            // Every kind other than 16 takes this branch.
            controller.stopWith(session);
        }
        return Unit.INSTANCE;
    }
}
