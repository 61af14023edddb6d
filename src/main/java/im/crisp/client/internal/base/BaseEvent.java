package im.crisp.client.internal.base;

/**
 * Base of every event received on the socket. Each subclass sets its name in its constructor.
 */
public abstract class BaseEvent {

    protected transient String name;

    protected transient String errorType;

    /**
     * The kind of the event within its name: subclasses return their own (a compose type, an
     * error type). Here, the error the event reports, or null.
     */
    public Object getType() {
        return errorType;
    }
}
