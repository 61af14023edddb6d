/*
 * Asks a plugin to run the named scenario. The urn is fixed, and the data always carries the
 * action "run" together with the caller's scenario.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;

import com.google.gson.annotations.SerializedName;

public final class SessionPluginAction extends SocketEvent {

    public static final String EVENT = "session:plugin:action";

    @SerializedName("urn")
    private final String urn;

    public static final class PluginData {

        @SerializedName("action")
        private final String action;

        @SerializedName("scenario")
        private final String scenario;

        private PluginData(String scenario) {
            this.action = "run";
            this.scenario = scenario;
        }
    }

    @SerializedName("data")
    private final PluginData data;

    public SessionPluginAction(String scenario) {
        // The urn is a constant, so every scenario goes to the same plugin target.
        this.urn = "urn:crisp.im:bot:0";
        this.event = EVENT;
        this.data = new PluginData(scenario);
    }
}
