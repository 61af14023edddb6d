/*
 * Carries new content for an existing message under the message-update event. The fingerprint
 * identifies which message the content belongs to.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.socket.SocketEvent;

import com.google.gson.annotations.SerializedName;

public class MessageUpdate extends SocketEvent {

    public static final String EVENT = "message:update";

    @SerializedName("fingerprint")
    private final long fingerprint;

    @SerializedName("content")
    private final MessageContent content;

    public MessageUpdate(long fingerprint, MessageContent content) {
        this.event = EVENT;
        this.fingerprint = fingerprint;
        this.content = content;
    }
}
