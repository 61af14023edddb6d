/*
 * Shared base for socket events that carry a whole chat message. Subclasses pass the content,
 * fingerprint, sender, origin string, timestamp and kind to the constructor, and each sets its own
 * event name.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.socket.SocketEvent;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public abstract class BaseMessageEvent extends SocketEvent {

    public static final String CONTENT_KEY = "content";

    public static final String FINGERPRINT_KEY = "fingerprint";

    public static final String FROM_KEY = "from";

    public static final String ORIGIN_KEY = "origin";

    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String TYPE_KEY = "type";

    @SerializedName("content")
    private final MessageContent content;

    @SerializedName("fingerprint")
    private final long fingerprint;

    @SerializedName("from")
    private final ChatMessage.MessageSender from;

    @SerializedName("origin")
    private final String origin;

    @SerializedName("timestamp")
    private final Date timestamp;

    @SerializedName("type")
    private final ChatMessage.MessageKind type;

    /**
     * Values are stored as given, with no null checks. The origin must already be in its string
     * form.
     */
    public BaseMessageEvent(MessageContent content, long fingerprint, ChatMessage.MessageSender from, String origin, Date timestamp, ChatMessage.MessageKind type) {
        this.content = content;
        this.fingerprint = fingerprint;
        this.from = from;
        this.origin = origin;
        this.timestamp = timestamp;
        this.type = type;
    }
}
