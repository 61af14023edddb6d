/*
 * Holds a helpdesk article suggestion event: the query part that was sent, the time, and the
 * suggested strings. getFirstResult gives the top suggestion, or null.
 */
package im.crisp.client.internal.event;

import java.util.Date;
import java.util.List;

import im.crisp.client.internal.base.BaseEvent;
import com.google.gson.annotations.SerializedName;

public final class ArticleSuggestedEvent extends BaseEvent {

    /**
     * The actual name of this event.
     */
    public static final String TYPE = "helpdesk:article:suggested";

    /**
     * The JSON "id" key is read as a Date named suggestedAt.
     */
    @SerializedName("id")
    private Date suggestedAt;

    @SerializedName("suggest")
    private SuggestQuery suggest;

    @SerializedName("results")
    private List<String> results;

    private ArticleSuggestedEvent() {
        name = TYPE;
    }

    /**
     * Retrieves the first suggested result.
     *
     * @return The first result, or null if there is none.
     */
    public String getFirstResult() {
        // Returns null both when the list is absent and when it is empty, so callers need no
        // separate check.
        return (results != null && !results.isEmpty())
            ? results.get(0)
            : null;
    }

    @SuppressWarnings( "unused" )
    public List<String> getResults() {
        return results;
    }

    public static final class SuggestQuery {

        @SerializedName("locale")
        private String locale;

        @SerializedName("part")
        private String part;

        @SuppressWarnings( "unused" )
        @SerializedName("limit")
        private int limit;

        private SuggestQuery() {}
    }
}
