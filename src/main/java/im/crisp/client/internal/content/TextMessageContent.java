/*
 * Wraps a plain text message body, serialized by Gson under "text", and converts it to and from
 * the public TextContent type.
 */
package im.crisp.client.internal.content;

import im.crisp.client.external.data.message.content.Content;
import im.crisp.client.external.data.message.content.TextContent;

import com.google.gson.annotations.SerializedName;

public final class TextMessageContent extends MessageContent {

  public static final String TYPE = "text";

  @SerializedName("text")
  private String text;

  public TextMessageContent(String text) {
    this.text = text;
  }

  public static TextMessageContent fromExternal(TextContent content) {
    return new TextMessageContent(content.getText());
  }

  public String getText() {
    return text;
  }

  @Override
  public Content toContent() {
    return new TextContent(text);
  }
}
