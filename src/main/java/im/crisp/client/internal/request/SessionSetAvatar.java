/*
 * Sets the session avatar to the given URL. The URL object is stored as it is and serialized by
 * Gson.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;

import java.net.URL;

import com.google.gson.annotations.SerializedName;

public final class SessionSetAvatar extends SocketEvent {

    public static final String EVENT = "session:set_avatar";

    @SerializedName("avatar")
    private final URL avatar;

    public SessionSetAvatar(URL avatar) {
        this.event = EVENT;
        this.avatar = avatar;
    }
}
