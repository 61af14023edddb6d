/*
 * Adapts a Kotlin Function0 to Runnable, so it can be posted to a handler; run invokes the
 * callback and drops its return value.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/** Runs a callback posted to a handler. */
public final class CallbackRunnable implements Runnable {
    public final Function0<?> callback;
    public final byte kind;

    public CallbackRunnable(Function0<?> callback, byte kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.invoke();
    }
}
