package unnamed;

import java.io.Serializable;
import java.util.Iterator;

public final class SuspendContinuation extends ma0 {

    public int label;
    public final rs0 owner;
    public Object result;
    public Serializable savedValue;
    public Iterator iterator;

    public SuspendContinuation(rs0 owner, ma0 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Sets the sign bit of label before re-entering owner.n, which receives this same
        // continuation object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.n(null, null, this);
    }
}
