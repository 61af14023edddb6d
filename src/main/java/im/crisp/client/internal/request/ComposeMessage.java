/*
 * Tells the other side that the visitor started or stopped composing a message, along with an
 * excerpt of the draft.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;

import com.google.gson.annotations.SerializedName;

public final class ComposeMessage extends SocketEvent {

    public static final String EVENT = "message:compose:send";

    @SerializedName("type")
    private final ComposeType type;

    @SerializedName("excerpt")
    private final String excerpt;

    public enum ComposeType {
        @SerializedName("start")
        START,
        @SerializedName("stop")
        STOP
    }

    public ComposeMessage(String excerpt, ComposeType type) {
        this.event = EVENT;
        // A null excerpt becomes an empty string, so the excerpt key never carries null.
        this.excerpt = excerpt != null ? excerpt : "";
        this.type = type;
    }
}
