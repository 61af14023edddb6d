/*
 * Turns a stored chat message into a local received-message event. fromMessage copies every field
 * off the ChatMessage, including the user, and passes them to the private constructor. That
 * constructor hands the common fields to BaseMessageEvent and keeps the user itself.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.ChatUser;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public final class MessageReceivedLocal extends BaseMessageEvent {

    public static final String EVENT = "message:received:local";

    /**
     * USER_KEY matches the JSON key of the user field.
     */
    public static final String USER_KEY = "user";

    @SerializedName("user")
    private final ChatUser user;

    private MessageReceivedLocal(MessageContent content, long fingerprint, ChatMessage.MessageSender from, ChatMessage.MessageOrigin origin, Date timestamp, ChatMessage.MessageKind type, ChatUser user) {
        // The origin object is reduced to its string value here, because the base class stores
        // origin as a String.
        super(content, fingerprint, from, origin.getValue(), timestamp, type);
        this.user = user;
        this.event = EVENT;
    }

    public static MessageReceivedLocal fromMessage(ChatMessage message) {
        return new MessageReceivedLocal(message.getContent(), message.getFingerprint(), message.getFrom(), message.getOrigin(), message.getTimestamp(), message.getType(), message.getUser());
    }
}
