/*
 * Sets the session phone number. The string is passed through unchanged.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;

import com.google.gson.annotations.SerializedName;

public final class SessionSetPhone extends SocketEvent {

    public static final String EVENT = "session:set_phone";

    @SerializedName("phone")
    private final String phone;

    public SessionSetPhone(String phone) {
        this.event = EVENT;
        this.phone = phone;
    }
}
