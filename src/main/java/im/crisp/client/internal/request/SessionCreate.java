/*
 * Opens a new session. The constructor gathers the user agent, locales and timezone from
 * ClientInfo, the website id from the ConfigManager singleton, and the given token id. The domain
 * is fixed to "android".
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.socket.SocketEvent;
import im.crisp.client.internal.util.ClientInfo;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class SessionCreate extends SocketEvent {

    public static final String EVENT = "session:create";

    @SerializedName("token_id")
    private final String tokenId;

    @SerializedName("useragent")
    private final String userAgent;

    @SerializedName("locales")
    private final List<String> locales;

    @SerializedName("capabilities")
    private final List<String> capabilities;

    @SerializedName("timezone")
    private final int timezone;

    @SerializedName("website_domain")
    private final String websiteDomain;

    @SerializedName("website_id")
    private final String websiteId;

    public SessionCreate(String tokenId) {
        this.userAgent = ClientInfo.getUserAgent();
        this.locales = ClientInfo.getLocales();
        // The capability list is a single immutable entry, "call".
        this.capabilities = Collections.singletonList("call");
        this.timezone = ClientInfo.getTimezone();
        this.websiteDomain = "android";
        // The website id is read when the event is built, so it reflects whatever the config holds
        // at that moment.
        this.websiteId = ConfigManager.getInstance().getWebsiteId();
        this.event = EVENT;
        this.tokenId = tokenId;
    }
}
