/*
 * Acknowledges that one chat message was delivered. The message is identified by its fingerprint,
 * and the origin is fixed to the chat origin value.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.socket.SocketEvent;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class MessageAcknowledgeDelivered extends SocketEvent {

    public static final String EVENT = "message:acknowledge:delivered";

    @SerializedName("origin")
    private final String origin;

    @SerializedName("fingerprints")
    private final List<Long> fingerprints;

    public MessageAcknowledgeDelivered(ChatMessage message) {
        this.origin = ChatMessage.MessageOrigin.OriginType.CHAT.getValue();
        this.event = EVENT;
        // The payload field is a list of fingerprints, so the single fingerprint is wrapped in a
        // one-element immutable list.
        this.fingerprints = Collections.singletonList(message.getFingerprint());
    }
}
