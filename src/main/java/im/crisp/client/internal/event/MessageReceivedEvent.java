package im.crisp.client.internal.event;

/**
 * Occurs when an operator's message reaches the visitor.
 */
public final class MessageReceivedEvent extends MessageBaseEvent {
    /**
     * The actual name of this event.
     */
    public static final String TYPE = "message:received";

    private MessageReceivedEvent() {
        super(null, 0, null, false, null, null, null, null, false, null);
        name = TYPE;
    }
}
