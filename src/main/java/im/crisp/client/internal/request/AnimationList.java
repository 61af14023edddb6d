/*
 * Builds the visitor's request for a list of animations, sent over the socket under its event
 * name. The public constructor chains to the private one for the fixed sender and event name, then
 * stamps the creation time and wraps the search text in a query.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public final class AnimationList extends SocketEvent {

    public static final String EVENT = "media:animation:list";

    public static final class ListQuery {

        @SerializedName("page")
        private final int page;

        @SerializedName("query")
        private final String query;

        /**
         * The page is fixed at 1, so each request asks only for the first page.
         */
        private ListQuery(String query) {
            this.page = 1;
            this.query = query;
        }
    }

    @SerializedName("id")
    private Date createdAt;

    @SerializedName("from")
    private final String from;

    @SerializedName("list")
    private ListQuery list;

    public AnimationList(String query) {
        this();
        this.createdAt = new Date();
        // The query must not be null because length() is called on it; an empty query is sent as
        // null.
        this.list = new ListQuery(query.length() > 0 ? query : null);
    }

    private AnimationList() {
        this.from = "visitor";
        this.event = EVENT;
    }
}
