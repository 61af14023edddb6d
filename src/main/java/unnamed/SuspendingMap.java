package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * A suspending map: map(items, results, continuation) runs the suspending transform on each of the
 * items in order, adds each answer to results (an ArrayList) and gives results. When the
 * transform suspends, map gives COROUTINE_SUSPENDED and its SuspendContinuation goes on from there.
 */
public final class SuspendingMap {
    public final Function2<Object, Continuation<Object>, Object> transform;

    public SuspendingMap(Function2<Object, Continuation<Object>, Object> transform) {
        this.transform = transform;
    }

    @SuppressWarnings("unchecked")
    public final Object map(Object items, Object results, Continuation completion) {
        SuspendContinuation c;
        if (completion instanceof SuspendContinuation && (((SuspendContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            c = (SuspendContinuation) completion;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new SuspendContinuation(this, completion);
        }
        ArrayList<Object> out;
        Iterator<Object> iterator;
        switch (c.label) {
            case 0:
                ResultKt.throwOnFailure(c.result);
                out = (ArrayList<Object>) results;
                iterator = ((Iterable<Object>) items).iterator();
                break;
            case 1:
                ResultKt.throwOnFailure(c.result);
                out = (ArrayList<Object>) c.savedValue;
                iterator = c.iterator;
                out.add(c.result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        while (iterator.hasNext()) {
            c.savedValue = out;
            c.iterator = iterator;
            c.label = 1;
            Object answer = transform.invoke(iterator.next(), c);
            if (answer == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return answer;
            }
            out.add(answer);
        }
        return out;
    }
}
