/*
 * Holds the read-acknowledgement event, which carries a website id, a message origin and the
 * fingerprints of the messages acknowledged; only the fingerprints are exposed.
 */
package im.crisp.client.internal.event;

import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.base.BaseEvent;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class AcknowledgeReadEvent extends BaseEvent {

    /**
     * The actual name of this event.
     */
    public static final String TYPE = "message:acknowledge:read:send";

    @SerializedName("website_id")
    private String websiteId;

    @SerializedName("origin")
    private ChatMessage.MessageOrigin origin;

    @SerializedName("fingerprints")
    private List< Long > fingerprints;

    /**
     * Gson can create the object through this private no-argument constructor, and it sets the
     * event name before any field is filled.
     */
    private AcknowledgeReadEvent() {

        name = TYPE;
    }

    public final List< Long > getFingerprints() {

        return this.fingerprints;
    }
}
