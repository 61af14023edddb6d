/*
 * Internal audio content holding a parsed URL, a type and an integer duration. It is converted
 * from, and back to, the external AudioContent.
 */
package im.crisp.client.internal.content;

import im.crisp.client.external.Crisp;
import im.crisp.client.external.Logger;
import im.crisp.client.external.data.message.content.AudioContent;
import im.crisp.client.external.data.message.content.Content;

import java.net.MalformedURLException;
import java.net.URL;

import com.google.gson.annotations.SerializedName;

public final class AudioMessage extends MessageContent {
    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private URL url;

    @SerializedName("duration")
    private int duration;

    /**
     * The argument order is url, type, duration, while AnimationMessage takes the type first.
     */
    private AudioMessage(URL url, String type, int duration) {
        this.type = type;
        this.url = url;
        this.duration = duration;
    }

    /**
     * A malformed URL string is logged as an error and yields null instead of an exception.
     */
    public static AudioMessage fromExternal(AudioContent content) {
        String urlStr = content.getUrl();
        try {
            URL url = new URL(urlStr);
            return new AudioMessage(url, content.getType(), content.getDuration());
        } catch (MalformedURLException e) {
            Crisp.log(Logger.Level.ERROR, "Crisp", "Audio message: unable to parse url "
                    + urlStr + ". Ignoring...");
            return null;
        }
    }

    @Override
    public Content toContent() {
        // The URL goes back as its external form string and the duration passes through unchanged.
        // A duration key missing from parsed JSON leaves the int at 0.
        return new AudioContent(url.toExternalForm(), type, duration);
    }

    public int getDuration() {
        return duration;
    }

    public URL getUrl() {
        return url;
    }
}
