package im.crisp.client.internal.connection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What the listeners receive when the socket to the chat relay comes up or goes down. The smileys
 * that the composer offers are listed here too.
 */
public enum ConnectionEvent {
    CONNECTED,
    DISCONNECTED;

    private static final List<String> SMILEYS = Collections.unmodifiableList(Arrays.asList(
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE09", "\uD83D\uDE2E", "\uD83D\uDE22",
            "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDE4F", "\u2764\uFE0F", "\uD83C\uDF89"));

    /**
     * The smileys the visitor can pick, in the order they are shown.
     */
    public static List<String> getSmileys() {
        return SMILEYS;
    }
}
