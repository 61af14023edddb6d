/*
 * Acknowledges that messages were read. It carries the caller's list of fingerprints and the fixed
 * chat origin value.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.socket.SocketEvent;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class MessageAcknowledgeRead extends SocketEvent {

    public static final String EVENT = "message:acknowledge:read:received";

    @SerializedName("origin")
    private final String origin;

    @SerializedName("fingerprints")
    private final List<Long> fingerprints;

    public MessageAcknowledgeRead(List<Long> fingerprints) {
        this.origin = ChatMessage.MessageOrigin.OriginType.CHAT.getValue();
        this.event = EVENT;
        // The list is kept by reference, not copied, so any later change by the caller shows up
        // when the event is serialized.
        this.fingerprints = fingerprints;
    }
}
