/*
 * Holds the text of a plain text message, as given to the constructor.
 */
package im.crisp.client.external.data.message.content;

public final class TextContent extends Content {

    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
