package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A bound reference to VpnPlugin.sendEvent, installed as the core's event listener: each event goes
 * back to the Flutter side.
 */
public final class MethodReference extends FunctionReferenceImpl implements Function1 {
    public final byte kind;

    public MethodReference(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public Object invoke(Object event) {
        ((VpnPlugin) receiver).sendEvent((byte[]) event);
        return Unit.INSTANCE;
    }
}
