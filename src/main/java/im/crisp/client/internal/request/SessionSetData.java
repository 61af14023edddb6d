package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;

import unnamed.JsonData;
import unnamed.JsonKey;

/**
 * Sets custom session data as a JSON value.
 */
public final class SessionSetData extends SocketEvent {

    public static final String EVENT = "session:set_data";

    @JsonKey("data")
    private final JsonData data;

    public SessionSetData(JsonData data) {
        this.event = EVENT;
        this.data = data;
    }
}
