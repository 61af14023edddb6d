package im.crisp.client.external.data.message.content;

/**
 * The content of a chat message, in the form the app sees.
 */
public abstract class Content {
}
