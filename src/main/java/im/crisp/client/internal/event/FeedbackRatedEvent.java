package im.crisp.client.internal.event;

import im.crisp.client.internal.chat.FeedbackRating;
import im.crisp.client.internal.base.BaseEvent;
import com.google.gson.annotations.SerializedName;

/**
 * Occurs when the session feedback is rated.
 */
public final class FeedbackRatedEvent extends BaseEvent {

    /**
     * The actual name of this event.
     */
    public static final String TYPE = "session:feedback:rated";

    /**
     * No getter exists, so the rating is only held for the "rating" key.
     */
    @SerializedName( "rating" )
    private FeedbackRating rating;

    public FeedbackRatedEvent() {

        this.name = TYPE;
    }
}
