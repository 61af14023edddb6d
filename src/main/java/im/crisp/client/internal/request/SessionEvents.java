/*
 * Sends a batch of session events in one message. The list is stored by reference and serialized
 * as it stands.
 */
package im.crisp.client.internal.request;

import im.crisp.client.external.data.SessionEvent;
import im.crisp.client.internal.socket.SocketEvent;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class SessionEvents extends SocketEvent {

    public static final String EVENT = "session:event";

    @SerializedName("events")
    private final List<SessionEvent> events;

    public SessionEvents(List<SessionEvent> events) {
        this.event = EVENT;
        this.events = events;
    }
}
