package im.crisp.client.internal.event;

import java.util.Date;

import im.crisp.client.internal.base.BaseEvent;
import com.google.gson.annotations.SerializedName;

/**
 * Occurs when message composing starts or stops.
 */
@SuppressWarnings( "unused" )
public final class ComposeEvent extends BaseEvent {

    /**
     * The actual name of this event
     */
    public static final String TYPE = "message:compose:received";

    /**
     * Timeout of a started compose event: 3 minutes.
     */
    public static final int TIMEOUT_MS = 180000;

    /**
     * Date representing timestamp when compose event was received.
     */
    @SerializedName("timestamp")
    private Date timestamp;

    /**
     * Type of composing
     */
    @SerializedName("type")
    private ComposeType type;

    private ComposeEvent() {

        name = TYPE;
    }

    /**
     * The timestamp is taken at creation, so the timeout runs from when this object was built, not
     * from when it is sent.
     */
    public static ComposeEvent start() {

        final ComposeEvent self = new ComposeEvent();

        self.timestamp = new Date();
        self.type = ComposeType.START;

        return self;
    }

    public static ComposeEvent stop() {

        final ComposeEvent self = new ComposeEvent();

        self.timestamp = new Date();
        self.type = ComposeType.STOP;

        return self;
    }

    /**
     * Retrieves the remaining time until the timeout.
     *
     * @return The remaining time until the timeout.
     */
    public long getRemainingTime() {

        // Example: started at 1,000,000 ms and now 1,060,000 ms gives 1,000,000 + 180,000 -
        // 1,060,000 = 120,000 ms left. The result goes negative once expired. STOP or a missing
        // timestamp gives 0.
        final long currentTimeMillis = new Date().getTime();
        if ( this.type == ComposeType.START && this.timestamp != null ) {

            return this.timestamp.getTime() + TIMEOUT_MS - currentTimeMillis;
        } else {

            return 0;
        }
    }

    /**
     * Retrieves the type of composing.
     *
     * @return The ComposeType representing type of composing.
     */
    public ComposeType getType() {

        // A missing type counts as STOP.
        return this.type != null ? this.type : ComposeType.STOP;
    }

    /**
     * Checks if the message has reached its timeout.
     *
     * @return True if the message has reached its timeout, otherwise false.
     */
    public boolean isExpired() {

        final long currentTimeMillis = new Date().getTime();
        if ( this.type == ComposeType.START && this.timestamp != null ) {

            final long composeEventTimestamp = this.timestamp.getTime();
            final long diffMs = currentTimeMillis - composeEventTimestamp;

            // Exactly 180,000 ms elapsed already counts as expired. STOP events and events without
            // a timestamp never expire.
            return diffMs >= TIMEOUT_MS;
        } else {

            return false;
        }
    }

    public enum ComposeType {

        /**
         * Value representing that compose event has started.
         */
        @SerializedName("start")
        START,

        /**
         * Value representing that compose event has stopped.
         */
        @SerializedName("stop")
        STOP
    }
}
