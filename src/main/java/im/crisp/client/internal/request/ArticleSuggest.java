/*
 * Builds the visitor's help-desk article suggestion request from the partial text typed so far,
 * plus the first device locale. The public constructor chains to the private one for the fixed
 * sender and event name, then records the creation time and the text.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;
import im.crisp.client.internal.util.ClientInfo;

import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class ArticleSuggest extends SocketEvent {

    public static final String EVENT = "helpdesk:article:suggest";

    public static final class SuggestQuery {

        @SerializedName("part")
        private final String part;

        @SerializedName("locale")
        private final String locale;

        /**
         * The locale follows the same rule as the search request: the first entry of
         * ClientInfo.getLocales() is used, or null if that list is empty.
         */
        private SuggestQuery(String part) {
            this.part = part;

            final List<String> locales = ClientInfo.getLocales();

            this.locale = !locales.isEmpty() ? locales.get(0) : null;
        }
    }

    @SerializedName("id")
    private Date createdAt;

    @SerializedName("from")
    private final String from;

    @SerializedName("suggest")
    private SuggestQuery suggest;

    public ArticleSuggest(String query) {
        this();
        this.createdAt = new Date();
        this.suggest = new SuggestQuery(query);
    }

    private ArticleSuggest() {
        this.from = "visitor";
        this.event = EVENT;
    }
}
