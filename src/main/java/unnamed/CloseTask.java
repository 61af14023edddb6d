/*
 * For each run, create makes a new CloseTask with the same owner and completion. invoke builds it
 * and calls invokeSuspend directly. The body rethrows a failed resume value, cancels the owner's
 * scope with no cause and returns Unit without suspending.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/** The coroutine a closed SystemBarsPlugin launches once its start job is cancelled: it ends the SystemBarsPlugin's scope. */
public final class CloseTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SystemBarsPlugin owner;
    public final byte kind;

    public CloseTask(SystemBarsPlugin owner, Continuation<Object> completion, byte kind) {
        super(2, completion);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new CloseTask(owner, (Continuation) completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // No suspension point exists in the body, so this call finishes the whole task before
        // returning.
        return ((CloseTask) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        // A null cause gives a plain cancellation of that scope.
        CoroutineScopeKt.cancel((CoroutineScope) owner.d, null);
        return Unit.INSTANCE;
    }
}
