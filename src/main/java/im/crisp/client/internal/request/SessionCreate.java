package im.crisp.client.internal.request;

import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.socket.SocketEvent;
import im.crisp.client.internal.util.ClientInfo;

import java.util.Collections;
import java.util.List;

import unnamed.JsonKey;

/**
 * Opens a new session for a token, describing the client device.
 */
public final class SessionCreate extends SocketEvent {

    public static final String EVENT = "session:create";

    @JsonKey("token_id")
    private final String tokenId;

    @JsonKey("useragent")
    private final String userAgent;

    @JsonKey("locales")
    private final List<String> locales;

    @JsonKey("capabilities")
    private final List<String> capabilities;

    @JsonKey("timezone")
    private final int timezone;

    @JsonKey("website_domain")
    private final String websiteDomain;

    @JsonKey("website_id")
    private final String websiteId;

    public SessionCreate(String tokenId) {
        this.userAgent = ClientInfo.getUserAgent();
        this.locales = ClientInfo.getLocales();
        // The only capability declared is "call". SessionJoin declares none.
        this.capabilities = Collections.singletonList("call");
        this.timezone = ClientInfo.getTimezone();
        // The domain is the fixed value "android".
        this.websiteDomain = "android";
        // Read at construction, so the website id must be configured before this event is built.
        this.websiteId = ConfigManager.getInstance().getWebsiteId();
        this.event = EVENT;
        this.tokenId = tokenId;
    }
}
