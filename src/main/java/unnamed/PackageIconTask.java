/*
 * Loads one package's icon as a coroutine body. On the first pass it reads the package name and
 * hands this coroutine to AppIconLoader.load, returning whatever load returns. If load suspends,
 * the resumed pass (label 1) returns the resumed value as the path.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** getPackageIcon: the path of the cached icon file of the package named by "packageName". */
public final class PackageIconTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodCallInfo call;
    public final byte kind;
    /**
     * 0 before the loader is started and 1 afterwards, so a resume does not load twice.
     */
    private int label;

    public PackageIconTask(MethodCallInfo call, Continuation<Object> completion, byte kind) {
        super(2, completion);
        this.call = call;
        this.kind = kind;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new PackageIconTask(call, (Continuation) completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((PackageIconTask) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object value) {
        // A resume that carries a failure rethrows it here.
        ResultKt.throwOnFailure(value);
        if (label == 0) {
            label = 1;
            String packageName = call.argument("packageName");
            return new AppIconLoader(App.INSTANCE.context().getPackageManager(), packageName).load(this);
        }
        return value;
    }
}
