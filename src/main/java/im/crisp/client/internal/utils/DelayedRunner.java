package im.crisp.client.internal.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs actions on the main thread, at its next turn or after a delay.
 */
public final class DelayedRunner {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private DelayedRunner() {
    }

    public static void post(Runnable action) {
        HANDLER.post(action);
    }

    public static void postDelayed(Runnable action, long delayMs) {
        HANDLER.postDelayed(action, delayMs);
    }

    /**
     * Drops the runs of this action that are still waiting.
     */
    public static void cancel(Runnable action) {
        HANDLER.removeCallbacks(action);
    }
}
