package im.crisp.client.internal.event;

import im.crisp.client.internal.base.BaseEvent;
import com.google.gson.annotations.SerializedName;

/**
 * Occurs when the session is created.
 */
@SuppressWarnings( "unused" )
public final class SessionCreatedEvent extends BaseEvent {

    /**
     * The actual name of this event.
     */
    public static final String TYPE = "session:created";

    @SerializedName( "session_id" )
    private String sessionId;

    public SessionCreatedEvent() {

        this.name = TYPE;
    }

    public final String getSessionId() {

        // Null until a "session_id" is read in, because the public constructor sets only the name.
        return this.sessionId;
    }
}
