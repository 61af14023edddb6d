/*
 * Internal file attachment with a name, a MIME type and a parsed URL, converted from and back to
 * the external FileContent. It can open its URL through UrlOpener. It counts as an image when its
 * type matches a fixed list built from the MimeType enum.
 */
package im.crisp.client.internal.content;

import android.content.Context;

import im.crisp.client.external.Crisp;
import im.crisp.client.external.Logger;
import im.crisp.client.external.data.message.content.Content;
import im.crisp.client.external.data.message.content.FileContent;
import im.crisp.client.internal.util.UrlOpener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.google.gson.annotations.SerializedName;

public final class FileMessage extends MessageContent {
    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private URL url;

    public FileMessage(String name, String type, URL url) {
        this.name = name;
        this.type = type;
        this.url = url;
    }

    /**
     * When the URL string is malformed, it logs an error and returns null instead of throwing.
     */
    public static FileMessage fromExternal(FileContent content) {
        String urlStr = content.getURL();
        try {
            URL url = new URL(urlStr);
            return new FileMessage(content.getName(), content.getType(), url);
        } catch (MalformedURLException e) {
            Crisp.log(Logger.Level.ERROR, "Crisp", "File message: unable to parse url "
                    + urlStr + ". Ignoring...");
            return null;
        }
    }

    /**
     * Hands the URL's string form and the given Context to UrlOpener.
     */
    public void openUrl(Context context) {
        UrlOpener.open(context, url.toExternalForm());
    }

    @Override
    public Content toContent() {
        // The external FileContent takes name, URL and then type, an order different from this
        // class's constructor.
        return new FileContent(name, url.toExternalForm(), type);
    }

    public String getName() {
        return name;
    }

    public URL getUrl() {
        return url;
    }

    /**
     * Lowercases with Locale.ROOT, so the result does not depend on the device locale. For
     * example, "Image/PNG" becomes "image/png" and matches, while "image/webp" is not in the list
     * and gives false.
     */
    public boolean isImage() {
        return IMAGE_MIME_TYPES.contains(type.toLowerCase(Locale.ROOT));
    }

    /**
     * The same string as the value of MimeType.JPEG.
     */
    public static final String JPEG_MIME_TYPE = "image/jpeg";

    /**
     * Eight types, accepting both image/jpg and image/jpeg.
     */
    private static final List<String> IMAGE_MIME_TYPES = Arrays.asList(
            MimeType.getMimeType(MimeType.BMP),
            MimeType.getMimeType(MimeType.XBMP),
            MimeType.getMimeType(MimeType.GIF),
            MimeType.getMimeType(MimeType.XICON),
            MimeType.getMimeType(MimeType.JPG),
            MimeType.getMimeType(MimeType.JPEG),
            MimeType.getMimeType(MimeType.PNG),
            MimeType.getMimeType(MimeType.TIFF));

    public enum MimeType {
        BMP("image/bmp"),

        XBMP("image/x-bitmap"),

        GIF("image/gif"),

        XICON("image/x-icon"),

        JPG("image/jpg"),

        JPEG("image/jpeg"),

        PNG("image/png"),

        TIFF("image/tiff");

        private final String mimeType;

        MimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        /**
         * Static accessor that takes the constant, e.g. getMimeType(PNG) returns "image/png".
         */
        public static String getMimeType(MimeType mimeType) {
            return mimeType.mimeType;
        }
    }
}
