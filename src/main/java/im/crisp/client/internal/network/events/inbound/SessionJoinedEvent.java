package im.crisp.client.internal.network.events.inbound;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.base.BaseEvent;
import im.crisp.client.internal.chat.ChatState;
import im.crisp.client.internal.data.SessionState;
import im.crisp.client.internal.model.ServiceHealth;

/**
 * Occurs when the session is joined. It is kept per website as the current session.
 */
public final class SessionJoinedEvent extends BaseEvent {

    /**
     * The actual name of this event.
     */
    public static final String TYPE = "session:joined";

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("state")
    private SessionState state;

    @SerializedName("chat")
    private ChatState chatState;

    @SerializedName("health")
    private ServiceHealth serviceHealth;

    @SerializedName("availability")
    private Availability availability;

    @SerializedName("metrics")
    private Metrics metrics;

    @SerializedName("error")
    private boolean error;

    @SerializedName("ask_contact")
    private boolean askContact;

    private SessionJoinedEvent() {
        name = TYPE;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * A session whose state was not sent counts as unresolved.
     */
    public SessionState getSessionState() {
        return state != null ? state : SessionState.UNRESOLVED;
    }

    /**
     * A session without a stored chat has an empty one, neither active nor closed.
     */
    public ChatState getChatState() {
        return chatState != null ? chatState : new ChatState();
    }

    public ServiceHealth getServiceHealth() {
        return serviceHealth;
    }

    public Availability getAvailability() {
        return availability;
    }

    public Metrics getMetrics() {
        return metrics != null ? metrics : new Metrics();
    }

    /**
     * Keeps the message list's scroll offset (dp) with the session.
     */
    public void setScrollOffset(int scrollOffset) {
        metrics = getMetrics();
        metrics.scrollOffset = scrollOffset;
    }

    public boolean hasError() {
        return error;
    }

    public boolean shouldAskContact() {
        return askContact;
    }

    /**
     * Whether operators are there to answer now.
     */
    public enum Availability {
        @SerializedName("online")
        ONLINE,
        @SerializedName("away")
        AWAY
    }

    public static final class Metrics {

        /**
         * The scroll offset of the message list, in dp.
         */
        @SerializedName("scroll")
        private int scrollOffset;

        public int getScrollOffset() {
            return scrollOffset;
        }
    }
}
