package unnamed;

import android.util.Log;

/**
 * Logs the outcome of the service's starts.
 */
public final class ServiceLogger {
    public static void logResult(Boolean started) {
        Log.i("ServiceLogger", Boolean.TRUE.equals(started) ? "service started" : "service did not start");
    }
}
