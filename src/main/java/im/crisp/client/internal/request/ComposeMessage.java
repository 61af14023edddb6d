package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;

import unnamed.JsonKey;

/**
 * Typing indicator event. Only the compose type and an excerpt of the draft are sent.
 */
public final class ComposeMessage extends SocketEvent {

    public static final String EVENT = "message:compose:send";

    @JsonKey("type")
    private final ComposeType type;

    @JsonKey("excerpt")
    private final String excerpt;

    public enum ComposeType {
        @JsonKey("start")
        START,
        @JsonKey("stop")
        STOP
    }

    public ComposeMessage(String excerpt, ComposeType type) {
        this.event = EVENT;
        // A null excerpt is sent as an empty string, so the key is never null. The type is not
        // checked.
        this.excerpt = excerpt != null ? excerpt : "";
        this.type = type;
    }
}
