/*
 * Coroutine continuation for the suspending readData of FormatHolder, keeping chunk, index and the
 * resume state in fields across suspension points.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadDataContinuation extends ContinuationImpl {
    public Chunk chunk;
    public Object input;
    public int index;
    public final FormatHolder formatHolder;
    public int resumeState;

    public ReadDataContinuation(FormatHolder formatHolder, Continuation continuation) {
        super(continuation);
        this.formatHolder = formatHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // the sign bit marks a resumed call
        this.resumeState |= Integer.MIN_VALUE;
        // Re-enters readData with this continuation, which then resumes from the saved fields and
        // the input just stored.
        return this.formatHolder.readData(null, this);
    }
}
