/*
 * Turns a video reference written as ${provider}[label](id) into a CommonMark node that the
 * markdown renderer can place in a message. The constructor resolves the provider name to a
 * VideoProvider, and toNode then builds the watch URL and, where the provider has one, the
 * thumbnail URL from that provider and the id. YouTube and Dailymotion have thumbnails, so they
 * become a link wrapping a VideoImage. Vimeo has none, so it becomes a link with plain text, and
 * so does an unknown provider. An empty label is replaced by the video URL.
 */
package im.crisp.client.internal.embed;

import im.crisp.client.internal.markdown.image.VideoImage;

import java.util.regex.Pattern;

import org.commonmark.node.Link;
import org.commonmark.node.Node;
import org.commonmark.node.Text;

public final class VideoEmbed {

    private static final String DAILYMOTION_VIDEO_BASE = "https://www.dailymotion.com/video/";
    private static final String DAILYMOTION_THUMBNAIL_BASE = "https://www.dailymotion.com/thumbnail/video/";
    private static final String VIMEO_BASE = "https://vimeo.com/";
    private static final String YOUTUBE_WATCH_BASE = "https://www.youtube.com/watch?v=";
    private static final String YOUTUBE_THUMBNAIL_BASE = "https://img.youtube.com/vi/";
    private static final String YOUTUBE_THUMBNAIL_SUFFIX = "/hqdefault.jpg";

    /**
     * Matches an embedded video written as ${provider}[label](id).
     */
    public static final Pattern URL_PATTERN = Pattern.compile(
        "^\\$\\{(" + VideoProvider.DAILYMOTION.value +
            "|" + VideoProvider.VIMEO.value +
            "|" + VideoProvider.YOUTUBE.value + ")\\}\\[(.*)\\]\\(([a-zA-Z0-9\\-_]+)\\)"
    );

    /**
     * These are compile-time constants, so VideoProvider can read them while VideoEmbed's static
     * initialiser is still building URL_PATTERN.
     */
    private static final String DAILYMOTION = "dailymotion";
    private static final String VIMEO = "vimeo";
    private static final String YOUTUBE = "youtube";

    private final String videoId;
    private final String label;
    private final VideoProvider provider;

    /**
     * A name that matches no provider leaves provider null, and then both URL getters return null;
     * label must be non-null because getLabel calls isEmpty on it.
     */
    public VideoEmbed( final String providerName, final String label, final String videoId ) {

        provider = VideoProvider.parse( providerName );
        this.label = label;
        this.videoId = videoId;
    }

    private String getThumbnailUrl() {

        if ( provider != null ) {

            switch ( provider ) {
                case YOUTUBE:
                    return YOUTUBE_THUMBNAIL_BASE + videoId + YOUTUBE_THUMBNAIL_SUFFIX;
                case DAILYMOTION:
                    return DAILYMOTION_THUMBNAIL_BASE + videoId;
            }
        }

        return null;
    }

    /**
     * Mapping an empty label to null lets toNode detect it and fall back to the video URL.
     */
    private String getLabel() {

        return !label.isEmpty() ? label : null;
    }

    private String getVideoUrl() {

        if ( provider != null ) {

            switch ( provider ) {
                case DAILYMOTION:
                    return DAILYMOTION_VIDEO_BASE + videoId;
                case VIMEO:
                    return VIMEO_BASE + videoId;
                case YOUTUBE:
                    return YOUTUBE_WATCH_BASE + videoId;
            }
        }

        return null;
    }

    public static Node toNode( final VideoEmbed videoEmbed ) {

        final String thumbnailUrl = videoEmbed.getThumbnailUrl();
        final String videoUrl = videoEmbed.getVideoUrl();
        final String labelText = videoEmbed.getLabel();

        final String label = labelText != null ? labelText : videoUrl;

        // A thumbnail selects the image form, where the label goes to the VideoImage and the link
        // gets no title; otherwise the label is both the link title and its visible text.
        if ( thumbnailUrl != null ) {
            final Node link = new Link( videoUrl, null );
            final Node image = new VideoImage( thumbnailUrl, label, true );
            link.appendChild( image );
            return link;
        } else {
            final Node link = new Link( videoUrl, label );
            final Node innerText = new Text( label );
            link.appendChild( innerText );
            return link;
        }
    }

    public enum VideoProvider {

        DAILYMOTION( VideoEmbed.DAILYMOTION ),
        VIMEO( VideoEmbed.VIMEO ),
        YOUTUBE( VideoEmbed.YOUTUBE );

        private final String value;

        VideoProvider( final String value ) {

            this.value = value;
        }

        /**
         * Scans the constants in order and compares the values exactly, so case matters; a null or
         * unknown value matches nothing and returns null.
         */
        private static VideoProvider fromValue( final String value ) {

            for ( VideoProvider entry : values() ) {
                if ( entry.getValue().equals( value ) ) {

                    return entry;
                }
            }
            return null;
        }

        private String getValue() {

            return value;
        }

        public static VideoProvider parse( final String value ) {

            return fromValue( value );
        }
    }
}
