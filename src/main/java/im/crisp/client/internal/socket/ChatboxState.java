package im.crisp.client.internal.socket;

/**
 * Whether the chat screen has been opened and whether the socket to the chat relay is connected,
 * for every part of the SDK to read.
 */
public final class ChatboxState {

    private static volatile boolean active;
    private static volatile boolean socketConnected;

    private ChatboxState() {
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }

    public static boolean isSocketConnected() {
        return socketConnected;
    }

    public static void setSocketConnected(boolean connected) {
        socketConnected = connected;
    }
}
