/*
 * A coroutine body that stores a SharedState from the Flutter side into the VpnController's state
 * holder, then answers the channel call. create builds a fresh copy with the same state and
 * result, invoke runs it, and invokeSuspend finishes in a single pass without suspending.
 */
package unnamed;

import com.follow.clash.models.SharedState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Makes the Flutter side's shared state the service's and answers syncState with "" (no error).
 */
public final class SyncStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SharedState sharedState;
    public final CallResult result;
    public final byte kind;

    public SyncStateCoroutine(SharedState sharedState, CallResult result, Continuation<Object> completion, byte kind) {
        super(2, completion);
        this.sharedState = sharedState;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new SyncStateCoroutine(sharedState, result, (Continuation) completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((SyncStateCoroutine) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        // After this, ServiceLink.getVpnOptions reads its options from this value, and the flow's
        // collectors are notified.
        ServiceManager.INSTANCE.stateHolder.sharedState.setValue(sharedState);
        // An empty string means success, and it is sent only after the state has been stored.
        result.success("");
        return Unit.INSTANCE;
    }
}
