/*
 * Gson maps the server's lowercase state strings onto these constants, and only RESOLVED answers
 * true to isResolved.
 */
package im.crisp.client.internal.data;

import com.google.gson.annotations.SerializedName;

/**
 * Where the conversation of a session stands.
 */
public enum SessionState {
    @SerializedName("pending")
    PENDING,
    @SerializedName("unresolved")
    UNRESOLVED,
    @SerializedName("resolved")
    RESOLVED;

    public boolean isResolved() {
        return this == RESOLVED;
    }
}
