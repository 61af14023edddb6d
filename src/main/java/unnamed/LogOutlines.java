package unnamed;

import im.crisp.client.external.Crisp;
import im.crisp.client.external.Logger;

/**
 * Builds a log line from its parts and logs it.
 */
public final class LogOutlines {

    private LogOutlines() {
    }

    /**
     * Appends part (if any) and end to line and logs the result, for example "Session " + "s1 " +
     * "exists...".
     */
    public static void appendAndLog(StringBuilder line, String part, String end, Logger.Level level, String tag) {
        if (part != null) {
            line.append(part);
        }
        line.append(end);
        Crisp.log(level, tag, line.toString());
    }
}
