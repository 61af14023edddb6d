/*
 * Builds the visitor's help-desk article search request, which pairs the search text with the
 * first device locale. The public constructor chains to the private one for the fixed sender and
 * event name, then records the creation time and the query.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;
import im.crisp.client.internal.util.ClientInfo;

import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class ArticleSearch extends SocketEvent {

    public static final String EVENT = "helpdesk:article:search";

    public static final class SearchQuery {

        @SerializedName("query")
        private final String query;

        @SerializedName("locale")
        private final String locale;

        /**
         * Only the first entry of ClientInfo.getLocales() is used, so locales [fr, en] send "fr".
         * An empty list sends the locale as null.
         */
        private SearchQuery(String query) {
            this.query = query;

            final List<String> locales = ClientInfo.getLocales();

            this.locale = !locales.isEmpty() ? locales.get(0) : null;
        }
    }

    @SerializedName("id")
    private Date createdAt;

    @SerializedName("from")
    private final String from;

    @SerializedName("search")
    private SearchQuery search;

    public ArticleSearch(String query) {
        this();
        this.createdAt = new Date();
        this.search = new SearchQuery(query);
    }

    private ArticleSearch() {
        this.from = "visitor";
        this.event = EVENT;
    }
}
