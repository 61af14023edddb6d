/*
 * Records a suspended call to SuspendingMap.map: the resume result, the step label and saved
 * locals such as an iterator. invokeSuspend re-enters map with null arguments, passing this
 * object, which map reads to continue.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {

    public int label;
    public final SuspendingMap owner;
    public Object result;
    public Serializable savedValue;
    public Iterator iterator;

    public SuspendContinuation(SuspendingMap owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label before re-entering owner.map, which receives this same
        // continuation object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.map(null, null, this);
    }
}
