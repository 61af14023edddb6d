package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;
import im.crisp.client.internal.util.ClientInfo;

import java.util.Collections;
import java.util.List;

import unnamed.JsonKey;

/**
 * Rejoins an existing session with storage and sync both always on.
 */
public final class SessionJoin extends SocketEvent {

    public static final String EVENT = "session:join";

    @JsonKey("session_id")
    private final String sessionId;

    @JsonKey("storage")
    private final boolean storage;

    @JsonKey("sync")
    private final boolean sync;

    @JsonKey("expire")
    private final int expire;

    @JsonKey("locales")
    private final List<String> locales;

    @JsonKey("capabilities")
    private final List<String> capabilities;

    @JsonKey("timezone")
    private final int timezone;

    @JsonKey("useragent")
    private final String userAgent;

    public SessionJoin(String sessionId) {
        this.storage = true;
        this.sync = true;
        this.expire = 5 * 60 * 1000; //5 Minutes * 60 seconds * 1000 milliseconds
        this.locales = ClientInfo.getLocales();
        // Empty capabilities, unlike the single "call" sent by SessionCreate.
        this.capabilities = Collections.emptyList();
        this.timezone = ClientInfo.getTimezone();
        this.userAgent = ClientInfo.getUserAgent();
        this.event = EVENT;
        this.sessionId = sessionId;
    }
}
