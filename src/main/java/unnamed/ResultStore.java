package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/** Calls waiting for one yes-or-no outcome; answerAll answers them all with it. */
public final class ResultStore {
    private final List<Function1<Boolean, ?>> waiting = new ArrayList<>();

    /** Returns true when the call is the first to wait. */
    public synchronized boolean add(Function1<Boolean, ?> callback) {
        waiting.add(callback);
        return waiting.size() == 1;
    }

    public void answerAll(boolean value) {
        List<Function1<Boolean, ?>> answered;
        synchronized (this) {
            answered = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Function1<Boolean, ?> callback : answered) {
            callback.invoke(value);
        }
    }
}
