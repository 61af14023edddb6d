package im.crisp.client.internal.event;

/**
 * Occurs when the server has stored a message of the visitor: the sender's own, or one sent from
 * another device of the same session.
 */
public final class MessageSentEvent extends MessageBaseEvent {
    /**
     * The actual name of this event.
     */
    public static final String TYPE = "message:sent";

    private MessageSentEvent() {
        super(null, 0, null, false, null, null, null, null, false, null);
        name = TYPE;
    }
}
