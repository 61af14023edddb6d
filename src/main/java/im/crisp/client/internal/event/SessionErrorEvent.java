package im.crisp.client.internal.event;

import im.crisp.client.internal.base.BaseEvent;
import com.google.gson.annotations.SerializedName;

/**
 * Occurs when an error is detected.
 */
public final class SessionErrorEvent extends BaseEvent {

    /**
     * The actual name of this event.
     */
    public static final String TYPE = "session:error";

    @SerializedName( "type" )
    private String type;

    @SerializedName( "value" )
    private String value;

    public SessionErrorEvent() {

        name = TYPE;
    }

    @Override
    public String getType() {

        // Every call also stores the error type in the inherited errorType before returning it.
        this.errorType = this.type;

        return this.errorType;
    }
}
