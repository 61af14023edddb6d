/*
 * Sets the session nickname. The string is passed through unchanged.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;

import com.google.gson.annotations.SerializedName;

public final class SessionSetNickname extends SocketEvent {

    public static final String EVENT = "session:set_nickname";

    @SerializedName("nickname")
    private final String nickname;

    public SessionSetNickname(String nickname) {
        this.event = EVENT;
        this.nickname = nickname;
    }
}
