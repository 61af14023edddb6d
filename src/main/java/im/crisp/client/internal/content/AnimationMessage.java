/*
 * Internal animation content that parses the external URL string into a URL. It converts back to
 * an external AnimationContent using the URL's external form and the same type string.
 */
package im.crisp.client.internal.content;

import im.crisp.client.external.Crisp;
import im.crisp.client.external.Logger;
import im.crisp.client.external.data.message.content.AnimationContent;
import im.crisp.client.external.data.message.content.Content;

import java.net.MalformedURLException;
import java.net.URL;

import com.google.gson.annotations.SerializedName;

public final class AnimationMessage extends MessageContent {
    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private URL url;

    private AnimationMessage(String type, URL url) {
        this.type = type;
        this.url = url;
    }

    /**
     * When the URL cannot be parsed, it logs an error naming the bad string and returns null
     * instead of throwing, so callers must handle null.
     */
    public static AnimationMessage fromExternal(AnimationContent content) {
        String urlStr = content.getUrl();
        try {
            URL url = new URL(urlStr);
            return new AnimationMessage(content.getType(), url);
        } catch (MalformedURLException e) {
            Crisp.log(Logger.Level.ERROR, "Crisp", "Animation message: unable to parse url "
                    + urlStr + ". Ignoring...");
            return null;
        }
    }

    @Override
    public Content toContent() {
        // With a null url, as after parsing JSON that has no url key, no external content is built
        // and null is returned.
        if (url != null) {
            return new AnimationContent(url.toExternalForm(), type);
        } else {
            return null;
        }
    }

    public String getType() {
        return type;
    }

    public URL getUrl() {
        return url;
    }
}
