package im.crisp.client.internal.event;

import java.util.Date;
import java.util.List;

import im.crisp.client.internal.base.BaseEvent;
import unnamed.JsonName;

public final class ArticleSuggestedEvent extends BaseEvent {

    /**
     * The actual name of this event.
     */
    public static final String TYPE = "helpdesk:article:suggested";

    /**
     * The "id" key is read as a Date, as in ArticleSearchedEvent.
     */
    @JsonName("id")
    private Date suggestedAt;

    @JsonName("suggest")
    private SuggestQuery suggest;

    @JsonName("results")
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
        // Null when results are missing or empty, so callers need no list checks.
        return (results != null && !results.isEmpty())
            ? results.get(0)
            : null;
    }

    @SuppressWarnings( "unused" )
    public List<String> getResults() {
        return results;
    }

    /**
     * Has no accessors, so its fields are not read through this class.
     */
    public static final class SuggestQuery {

        @JsonName("locale")
        private String locale;

        @JsonName("part")
        private String part;

        @SuppressWarnings( "unused" )
        @JsonName("limit")
        private int limit;

        private SuggestQuery() {}
    }
}
