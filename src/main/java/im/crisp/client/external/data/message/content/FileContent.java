/*
 * Holds a file message's name, URL and MIME type, as given to the constructor.
 */
package im.crisp.client.external.data.message.content;

public final class FileContent extends Content {

    private final String name;

    private final String url;

    private final String type;

    /**
     * @param type the MIME type, for example "image/png"
     */
    public FileContent(String name, String url, String type) {
        this.name = name;
        this.url = url;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * The getter is spelled getURL, unlike getUrl in the other content classes.
     */
    public String getURL() {
        return url;
    }

    public String getType() {
        return type;
    }
}
