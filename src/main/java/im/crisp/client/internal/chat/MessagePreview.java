package im.crisp.client.internal.chat;

import com.google.gson.annotations.SerializedName;

import java.net.URL;

/**
 * A preview of a link found in a message.
 */
public final class MessagePreview {

    @SerializedName("url")
    private URL url;

    @SerializedName("title")
    private String title;

    @SerializedName("excerpt")
    private String excerpt;

    @SerializedName("image")
    private URL image;
}
