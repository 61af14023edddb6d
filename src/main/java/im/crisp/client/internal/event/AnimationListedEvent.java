/*
 * Holds the animation-listed event, whose results are the animation messages that were returned.
 */
package im.crisp.client.internal.event;

import java.util.Date;
import java.util.List;

import im.crisp.client.internal.content.AnimationMessage;
import im.crisp.client.internal.base.BaseEvent;
import com.google.gson.annotations.SerializedName;

public final class AnimationListedEvent extends BaseEvent {

    /**
     * The actual name of this event
     */
    public static final String TYPE = "media:animation:listed";

    /**
     * The JSON "id" key is read as a Date into listedAt.
     */
    @SerializedName("id")
    private Date listedAt;

    @SerializedName("results")
    private List<AnimationMessage> results;

    private AnimationListedEvent() {

        name = TYPE;
    }

    public List<AnimationMessage> getResults() {

        return this.results;
    }
}
