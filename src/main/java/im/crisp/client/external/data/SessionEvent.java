/*
 * Holds a timeline event as Gson serializes it: the event text and a colour drawn from a fixed
 * set.
 */
package im.crisp.client.external.data;

import com.google.gson.annotations.SerializedName;

/**
 * Something the visitor did, recorded on the session's timeline under a colour.
 */
public final class SessionEvent {

    /**
     * Each colour serializes as its lowercase name, for example GREY as "grey".
     */
    public enum Color {
        @SerializedName("red")
        RED,
        @SerializedName("orange")
        ORANGE,
        @SerializedName("yellow")
        YELLOW,
        @SerializedName("green")
        GREEN,
        @SerializedName("blue")
        BLUE,
        @SerializedName("purple")
        PURPLE,
        @SerializedName("pink")
        PINK,
        @SerializedName("brown")
        BROWN,
        @SerializedName("grey")
        GREY,
        @SerializedName("black")
        BLACK
    }

    /**
     * The name given to the constructor is sent under the JSON key "text".
     */
    @SerializedName("text")
    private final String name;

    @SerializedName("color")
    private final Color color;

    public SessionEvent(String name, Color color) {
        this.name = name;
        this.color = color;
    }
}
