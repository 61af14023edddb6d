package im.crisp.client.internal.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The health of the chat service, and when it last changed.
 */
public final class ServiceHealth {

    public enum State {
        @SerializedName("healthy")
        HEALTHY,
        @SerializedName("dead")
        DEAD
    }

    @SerializedName("state")
    private State state;

    @SerializedName("updated_at")
    private Date updatedAt;

    public State getState() {
        return state;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }
}
