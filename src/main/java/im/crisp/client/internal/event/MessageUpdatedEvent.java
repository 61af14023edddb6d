/*
 * Holds a message-updated event: the message fingerprint and its new content. It can be built from
 * a ChatMessage with fromMessage, or filled from JSON through the no-argument constructor.
 */
package im.crisp.client.internal.event;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.base.BaseEvent;

import com.google.gson.annotations.SerializedName;

/**
 * Occurs when the message is updated.
 */
public final class MessageUpdatedEvent extends BaseEvent {

    public static final String CONTENT = "content";

    public static final String FINGERPRINT = "fingerprint";

    /**
     * TYPE is the event name, while CONTENT and FINGERPRINT are JSON keys.
     */
    public static final String TYPE = "message:updated";

    @SerializedName( CONTENT )
    private MessageContent content;

    @SerializedName( FINGERPRINT )
    private long fingerprint;

    public MessageUpdatedEvent() {

        this.name = TYPE;
    }

    /**
     * Copies only the fingerprint and the content; the sender, timestamp and other message fields
     * are not carried.
     */
    public static MessageUpdatedEvent fromMessage( final ChatMessage message ) {

        return new MessageUpdatedEvent( message.getFingerprint(), message.getContent() );
    }

    public MessageContent getContent() {

        return this.content;
    }

    public long getFingerprint() {

        return this.fingerprint;
    }

    public MessageUpdatedEvent( final long fingerprint, final MessageContent content ) {

        // Runs the no-argument constructor first so that the event name is set.
        this();

        this.content = content;
        this.fingerprint = fingerprint;
    }
}
