/*
 * The coroutine body launched by the scope-bound SystemBarsPlugin constructor; it finishes in a
 * single pass and never suspends.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** The coroutine a scope-bound SystemBarsPlugin starts with: it runs the SystemBarsPlugin's task in the scope. */
public final class StartTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SystemBarsPlugin owner;
    public final byte kind;

    public StartTask(SystemBarsPlugin owner, Continuation<Object> completion, byte kind) {
        super(2, completion);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each start of the coroutine needs its own instance, so create builds a new one bound to
        // the same owner.
        return (Continuation) new StartTask(owner, (Continuation) completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((StartTask) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object value) {
        // This throws if resumed with a failed Result; otherwise owner.e is cast to
        // MainThreadTask, a type that only the scope constructor gives it.
        ResultKt.throwOnFailure(value);
        ((MainThreadTask) owner.e).invoke();
        return Unit.INSTANCE;
    }
}
