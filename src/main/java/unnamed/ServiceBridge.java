package unnamed;

import android.os.SystemClock;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The bridge to the native core: its event listener, and the running core (null when stopped).
 */
public final class ServiceBridge {
    public static volatile RunningState running;

    /** Installs the listener of the core's events; returns a kotlin Result, failed if the core refused it. */
    public static Object setEventListener(Function1<byte[], ?> listener) {
        try {
            NativeLibrary.INSTANCE.setEventListener(listener);
            return Unit.INSTANCE;
        } catch (Throwable e) {
            return ResultKt.createFailure(e);
        }
    }

    public static void startCore(boolean enabled) {
        NativeLibrary.INSTANCE.start(enabled);
        running = new RunningState(enabled, SystemClock.elapsedRealtime());
    }

    public static void stopCore() {
        running = null;
        NativeLibrary.INSTANCE.stop();
    }
}
