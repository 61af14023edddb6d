/*
 * Holds an animation message's URL and type as given to the constructor, with no checks.
 */
package im.crisp.client.external.data.message.content;

public final class AnimationContent extends Content {

    private final String url;

    private final String type;

    public AnimationContent(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
