package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;

import java.util.Date;

import unnamed.JsonKey;

/**
 * Marks the visitor as active now and online for a fixed window.
 */
public final class SessionHeartbeat extends SocketEvent {

    public static final String EVENT = "session:heartbeat";

    @JsonKey("last_active")
    private final Date lastActive;

    public static final class Availability {

        public static final class Expiry {

            @JsonKey("for")
            private final long duration;

            private Expiry() {
                // 5 * 60 * 1000 = 300000 ms, i.e. five minutes.
                this.duration = 5 * 60 * 1000;
            }
        }

        @JsonKey("type")
        private final String type;

        @JsonKey("time")
        private final Expiry time;

        private Availability() {
            // Always "online"; this event has no other availability type.
            this.type = "online";
            this.time = new Expiry();
        }
    }

    @JsonKey("availability")
    private final Availability availability;

    public SessionHeartbeat() {
        this.availability = new Availability();
        // Taken at construction, not at send time.
        this.lastActive = new Date();
        this.event = EVENT;
    }
}
