/*
 * Sends the visitor's rating of the session. No range or null checks are made here: stars and text
 * go straight into a FeedbackRating.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.chat.FeedbackRating;
import im.crisp.client.internal.socket.SocketEvent;

import com.google.gson.annotations.SerializedName;

public final class SessionFeedbackRate extends SocketEvent {

    public static final String EVENT = "session:feedback:rate";

    @SerializedName("rating")
    private final FeedbackRating rating;

    public SessionFeedbackRate(int stars, String text) {
        this.event = EVENT;
        this.rating = new FeedbackRating(stars, text);
    }
}
