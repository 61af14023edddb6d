/*
 * Sets the session's segments. The overwrite flag is sent as given, and the list is stored by
 * reference.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class SessionSetSegments extends SocketEvent {

    public static final String EVENT = "session:set_segments";

    @SerializedName("segments")
    private final List<String> segments;

    @SerializedName("overwrite")
    private final boolean overwrite;

    public SessionSetSegments(List<String> segments, boolean overwrite) {
        this.event = EVENT;
        this.segments = segments;
        this.overwrite = overwrite;
    }
}
