package unnamed;

import java.io.Serializable;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {

    public int label;
    public final rs0 owner;
    public Object result;
    public Serializable savedValue;
    public Iterator iterator;

    public SuspendContinuation(rs0 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label before re-entering owner.n, which receives this same
        // continuation object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.n(null, null, this);
    }
}
