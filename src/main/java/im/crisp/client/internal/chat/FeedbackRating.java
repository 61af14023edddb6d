package im.crisp.client.internal.chat;

import com.google.gson.annotations.SerializedName;

/**
 * The visitor's rating of a session: stars and an optional comment.
 */
public final class FeedbackRating {

    @SerializedName("stars")
    private final int stars;

    @SerializedName("comment")
    private final String comment;

    public FeedbackRating(int stars, String comment) {
        this.stars = stars;
        this.comment = comment;
    }
}
