/*
 * Holds the event that reports whether operators are available on the website, as a single flag.
 */
package im.crisp.client.internal.event;

import im.crisp.client.internal.base.BaseEvent;
import com.google.gson.annotations.SerializedName;

public final class UsersAvailableEvent extends BaseEvent {

    /**
     * The actual name of this event
     */
    public static final String TYPE = "website:users:available";

    @SerializedName( "available" )
    private final boolean available;

    /**
     * Sets the event name along with the flag; the field is final, so the value is fixed once the
     * event is created.
     */
    public UsersAvailableEvent( final boolean available ) {

        this.name = TYPE;

        this.available = available;
    }

    public boolean isAvailable() {

        return this.available;
    }
}
