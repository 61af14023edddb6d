/*
 * Holds an audio message's URL, type and duration, as given to the constructor.
 */
package im.crisp.client.external.data.message.content;

public final class AudioContent extends Content {

    private final String url;

    private final String type;

    private final int duration;

    /**
     * @param duration the length in seconds
     */
    public AudioContent(String url, String type, int duration) {
        this.url = url;
        this.type = type;
        // The duration is stored unchecked, so zero or a negative value is kept as is.
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }
}
