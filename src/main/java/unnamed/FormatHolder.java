package unnamed;

public class FormatHolder {
    public Object format;
    /** For readData: gives chunk i, null after the last, possibly suspending. */
    public kotlin.jvm.functions.Function2<Object, kotlin.coroutines.Continuation<Object>, Object> source;

    /**
     * Reads chunks 0, 1, ... from source until it gives null, links each after the one before
     * (the first after tail, when tail is a Chunk), takes each one's format, and gives how many it
     * read. When source suspends, the ReadDataContinuation goes on from there.
     */
    public final Object readData(Object tail, kotlin.coroutines.Continuation completion) {
        ReadDataContinuation c;
        if (completion instanceof ReadDataContinuation && (((ReadDataContinuation) completion).resumeState & Integer.MIN_VALUE) != 0) {
            c = (ReadDataContinuation) completion;
            c.resumeState -= Integer.MIN_VALUE;
        } else {
            c = new ReadDataContinuation(this, completion);
        }
        Chunk chunk;
        int index;
        boolean resumed;
        switch (c.resumeState) {
            case 0:
                kotlin.ResultKt.throwOnFailure(c.input);
                chunk = (Chunk) tail;
                index = 0;
                resumed = false;
                break;
            case 1:
                kotlin.ResultKt.throwOnFailure(c.input);
                chunk = c.chunk;
                index = c.index;
                resumed = true;
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        while (true) {
            Object next;
            if (resumed) {
                next = c.input;
                resumed = false;
            } else {
                c.chunk = chunk;
                c.index = index;
                c.resumeState = 1;
                next = source.invoke(index, c);
                if (next == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return next;
                }
            }
            if (next == null) {
                return index;
            }
            Chunk read = (Chunk) next;
            if (chunk != null) {
                chunk.next = read;
            }
            format = read.format;
            chunk = read;
            index++;
        }
    }
}
