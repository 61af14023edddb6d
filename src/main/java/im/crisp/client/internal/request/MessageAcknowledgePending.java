/*
 * Acknowledges that one chat message is pending. The message is identified by its fingerprint, and
 * the origin is fixed to the chat origin value.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.socket.SocketEvent;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class MessageAcknowledgePending extends SocketEvent {

    public static final String EVENT = "message:acknowledge:pending";

    @SerializedName("origin")
    private final String origin;

    @SerializedName("fingerprints")
    private final List<Long> fingerprints;

    public MessageAcknowledgePending(ChatMessage message) {
        this.origin = ChatMessage.MessageOrigin.OriginType.CHAT.getValue();
        this.event = EVENT;
        // The single fingerprint is wrapped in a one-element immutable list to fit the list-typed
        // payload field.
        this.fingerprints = Collections.singletonList(message.getFingerprint());
    }
}
