package im.crisp.client.external;

import android.util.Log;

/**
 * Writes the SDK's log lines to the Android log.
 */
public final class Logger {

    /**
     * From the fewest lines to the most: a level logs its own lines and those of every level
     * before it.
     */
    public enum Level {
        ERROR(Log.ERROR),
        WARN(Log.WARN),
        INFO(Log.INFO),
        DEBUG(Log.DEBUG),
        VERBOSE(Log.VERBOSE);

        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        /**
         * Whether this level logs as much as other or more.
         */
        public boolean isAtLeast(Level other) {
            return ordinal() >= other.ordinal();
        }
    }

    private Logger() {
    }

    static void log(Level level, String tag, String message, Throwable throwable) {
        Log.println(level.priority, tag, throwable != null ? message + "\n" + Log.getStackTraceString(throwable) : message);
    }
}
