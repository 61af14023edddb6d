/*
 * Base for events that carry one chat message in its JSON form. The string constants are the JSON
 * keys, and they are used in the field annotations so subclasses and other code share the same
 * names. A subclass passes every field to a constructor; toChatMessage then copies them into a
 * ChatMessage, adding a fixed false flag alongside hidden.
 */
package im.crisp.client.internal.event;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.chat.MessagePreview;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.ChatUser;
import im.crisp.client.internal.base.BaseEvent;

import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Base for events that carry a chat message.
 */
public abstract class MessageBaseEvent extends BaseEvent {

    /**
     * Public key names let other code refer to the same JSON fields without repeating the
     * literals.
     */
    public static final String CONTENT = "content";

    public static final String FINGERPRINT = "fingerprint";

    public static final String FROM = "from";

    public static final String IS_ME = "is_me";

    public static final String ORIGIN = "origin";

    public static final String READ = "read";

    public static final String TIMESTAMP = "timestamp";

    public static final String TYPE = "type";

    public static final String USER = "user";

    public static final String PREVIEW = "preview";

    @SerializedName( CONTENT )
    private final MessageContent content;

    @SerializedName( FINGERPRINT )
    private final long fingerprint;

    @SerializedName( FROM )
    private final ChatMessage.MessageSender from;

    @SerializedName( IS_ME )
    private final boolean isMe;

    @SerializedName( ORIGIN )
    private final ChatMessage.MessageOrigin origin;

    @SerializedName( PREVIEW )
    private final List< MessagePreview > preview;

    @SerializedName( TIMESTAMP )
    private final Date timestamp;

    @SerializedName( TYPE )
    private final ChatMessage.MessageKind type;

    @SerializedName( READ )
    private final boolean read;

    @SerializedName( USER )
    private final ChatUser user;

    /**
     * Without an annotation, Gson uses the field name "hidden" as the key.
     */
    private final boolean hidden;

    /**
     * Stores each argument as given; nothing is validated or copied, so the preview list is shared
     * with the caller.
     */
    public MessageBaseEvent( final MessageContent content, final long fingerprint,
                             final ChatMessage.MessageSender from, final boolean isMe,
                             final ChatMessage.MessageOrigin origin, final List< MessagePreview > preview,
                             final Date timestamp, final ChatMessage.MessageKind type, final boolean read,
                             final ChatUser user, final boolean hidden ) {

        this.content = content;
        this.fingerprint = fingerprint;
        this.from = from;
        this.isMe = isMe;
        this.origin = origin;
        this.preview = preview;
        this.timestamp = timestamp;
        this.type = type;
        this.read = read;
        this.user = user;
        this.hidden = hidden;
    }

    /**
     * Same as the full constructor, with hidden set to false.
     */
    public MessageBaseEvent( final MessageContent content, final long fingerprint,
                             final ChatMessage.MessageSender from, final boolean isMe,
                             final ChatMessage.MessageOrigin origin, final List< MessagePreview > preview,
                             final Date timestamp, final ChatMessage.MessageKind type, final boolean read,
                             final ChatUser user ) {

        this( content, fingerprint, from, isMe, origin, preview, timestamp, type, read, user, false );
    }

    /**
     * Passes the fields in the order ChatMessage expects, with a constant false placed just before
     * hidden; the ChatMessage shares the content, preview, timestamp and user objects with this
     * event.
     */
    public final ChatMessage toChatMessage() {

        return new ChatMessage( this.content, this.fingerprint, this.from, this.isMe, this.origin,
                                this.preview, this.timestamp, this.type, this.read, this.user,
                                false, this.hidden );
    }
}
