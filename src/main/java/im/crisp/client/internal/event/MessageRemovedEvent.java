/*
 * Holds the event that says a message was removed, named only by its fingerprint.
 */
package im.crisp.client.internal.event;

import im.crisp.client.internal.base.BaseEvent;
import com.google.gson.annotations.SerializedName;

/**
 * Occurs when the message is removed.
 */
public final class MessageRemovedEvent extends BaseEvent {

    public static final String TYPE = "message:removed";

    /**
     * Stays 0 if the JSON has no fingerprint.
     */
    @SerializedName( "fingerprint" )
    private long fingerprint;

    public MessageRemovedEvent() {

        this.name = TYPE;
    }

    public long getFingerprint() {

        return this.fingerprint;
    }
}
