/*
 * Joins an existing session by id, asking for storage and sync. It passes the device's locales,
 * timezone and user agent from ClientInfo. Unlike session creation, it sends an empty capability
 * list and no website id.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;
import im.crisp.client.internal.util.ClientInfo;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class SessionJoin extends SocketEvent {

    public static final String EVENT = "session:join";

    @SerializedName("session_id")
    private final String sessionId;

    @SerializedName("storage")
    private final boolean storage;

    @SerializedName("sync")
    private final boolean sync;

    @SerializedName("expire")
    private final int expire;

    @SerializedName("locales")
    private final List<String> locales;

    @SerializedName("capabilities")
    private final List<String> capabilities;

    @SerializedName("timezone")
    private final int timezone;

    @SerializedName("useragent")
    private final String userAgent;

    public SessionJoin(String sessionId) {
        this.storage = true;
        this.sync = true;
        this.expire = 5 * 60 * 1000; //5 Minutes * 60 seconds * 1000 milliseconds
        this.locales = ClientInfo.getLocales();
        // An empty immutable list, so no capabilities are declared on join.
        this.capabilities = Collections.emptyList();
        this.timezone = ClientInfo.getTimezone();
        this.userAgent = ClientInfo.getUserAgent();
        this.event = EVENT;
        this.sessionId = sessionId;
    }
}
