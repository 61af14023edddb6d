/*
 * Sets the session email, with an optional verify value sent alongside it.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;

import com.google.gson.annotations.SerializedName;

public final class SessionSetEmail extends SocketEvent {

    public static final String EVENT = "session:set_email";

    @SerializedName("email")
    private final String email;

    @SerializedName("verify")
    private final String verify;

    public SessionSetEmail(String email, String verify) {
        this.event = EVENT;
        this.email = email;
        this.verify = verify;
    }

    /**
     * The one-argument form sends the email with verify set to null.
     */
    public SessionSetEmail(String email) {
        this(email, null);
    }
}
