/*
 * Sets arbitrary session data from a Gson JsonObject. The object is stored by reference and sent
 * as given.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public final class SessionSetData extends SocketEvent {

    public static final String EVENT = "session:set_data";

    @SerializedName("data")
    private final JsonObject data;

    public SessionSetData(JsonObject data) {
        this.event = EVENT;
        this.data = data;
    }
}
