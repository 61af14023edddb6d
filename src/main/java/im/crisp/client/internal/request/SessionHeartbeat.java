/*
 * Session keep-alive. It reports the moment of construction as the last activity and marks the
 * visitor online for a fixed window.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public final class SessionHeartbeat extends SocketEvent {

    public static final String EVENT = "session:heartbeat";

    @SerializedName("last_active")
    private final Date lastActive;

    public static final class Availability {

        public static final class Expiry {

            @SerializedName("for")
            private final long duration;

            private Expiry() {
                // 5 * 60 * 1000 = 300000 ms, or five minutes, serialized under the "for" key.
                this.duration = 5 * 60 * 1000;
            }
        }

        @SerializedName("type")
        private final String type;

        @SerializedName("time")
        private final Expiry time;

        private Availability() {
            this.type = "online";
            this.time = new Expiry();
        }
    }

    @SerializedName("availability")
    private final Availability availability;

    public SessionHeartbeat() {
        this.availability = new Availability();
        // lastActive is the time this object was built, not the time it is sent.
        this.lastActive = new Date();
        this.event = EVENT;
    }
}
