/*
 * Markwon plugin and factory for the renderer of chat message text. create adds the images and
 * inline-parser plugins, then this one, whose callbacks hook into each stage: a '$' inline
 * processor, a parser post-processor, an image size resolver, visitor handlers and span factories.
 * A colour travels from the visitor to its span factory through the render props.
 */
package im.crisp.client.internal.markdown;

import android.content.Context;
import android.graphics.Color;

import im.crisp.client.internal.embed.VideoEmbed;
import im.crisp.client.internal.markdown.image.FigureProcessor;
import im.crisp.client.internal.markdown.image.ImageRenderer;
import im.crisp.client.internal.markdown.image.ScaledImageSizeResolver;
import im.crisp.client.internal.markdown.image.VideoImage;
import im.crisp.client.internal.markdown.image.VideoPlayButtonPlugin;

import java.util.regex.Matcher;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.image.ImagesPlugin;
import io.noties.markwon.inlineparser.InlineProcessor;
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin;

import org.commonmark.node.Image;
import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

/**
 * Joins the markdown parts into the renderer of message text: colour tags and video embeds are
 * parsed at '$', images outside a link are wrapped in a figure link, every image is drawn rounded
 * (videos with the play button) and scaled to the text width. A message is rendered with
 * {@code MarkdownRenderer.create(context).setMarkdown(textView, text)}.
 */
public final class MarkdownRenderer extends AbstractMarkwonPlugin {

    private final Context context;

    private MarkdownRenderer(Context context) {
        this.context = context;
    }

    /**
     * Both the builder and this plugin get the application context, so the returned Markwon holds
     * no activity. configure needs the inline parser plugin on this same builder.
     */
    public static Markwon create(Context context) {
        Context appContext = context.getApplicationContext();
        return Markwon.builder(appContext)
                .usePlugin(ImagesPlugin.create())
                .usePlugin(MarkwonInlineParserPlugin.create())
                .usePlugin(new MarkdownRenderer(appContext))
                .build();
    }

    @Override
    public void configure(Registry registry) {
        // require fails if the inline parser plugin is not registered. Adding TagProcessor through
        // its factory builder makes '$' start a TagProcessor parse.
        registry.require(MarkwonInlineParserPlugin.class,
                plugin -> plugin.factoryBuilder().addInlineProcessor(new TagProcessor()));
    }

    @Override
    public void configureParser(Parser.Builder builder) {
        // One FigureProcessor is created here, and its process method runs on the node tree after
        // each parse.
        builder.postProcessor(new FigureProcessor()::process);
    }

    @Override
    public void configureConfiguration(MarkwonConfiguration.Builder builder) {
        builder.imageSizeResolver(new ScaledImageSizeResolver());
    }

    @Override
    public void configureVisitor(MarkwonVisitor.Builder builder) {
        ImageRenderer images = new ImageRenderer();
        // A single ImageRenderer instance draws both plain images and video images.
        builder.on(Image.class, images)
                .on(VideoImage.class, images)
                .on(ColorTag.class, (visitor, tag) -> {
                    // The start offset is taken before the children are written, so the span below
                    // covers exactly their text.
                    int start = visitor.length();
                    visitor.visitChildren(tag);
                    // The colour must be in the render props before setSpansForNodeOptional asks
                    // the ColorTag span factory for its span.
                    ColorKeys.colorKey.set(visitor.renderProps(), tag.getColor());
                    visitor.setSpansForNodeOptional(tag, start);
                });
    }

    @Override
    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
        builder.setFactory(VideoImage.class, new VideoPlayButtonPlugin(context))
                .setFactory(ColorTag.class, new ColorSpanProvider(Color.BLACK));
    }

    /**
     * Turns ${color}[#RRGGBB](text) into a ColorTag holding the text, and ${provider}[label](id)
     * into the video link of VideoEmbed.
     */
    private static final class TagProcessor extends InlineProcessor {

        @Override
        public char specialCharacter() {
            return '$';
        }

        @Override
        protected Node parse() {
            // match returns the text matched at the current position and moves past it, or null.
            // Colour tags are tried before video links.
            String token = match(ColorTag.pattern);
            if (token != null) {
                // The token is matched again to reach its groups, and find must run before group.
                Matcher matcher = ColorTag.pattern.matcher(token);
                matcher.find();
                // Color.parseColor throws IllegalArgumentException on a colour string it cannot
                // parse.
                ColorTag tag = new ColorTag(Color.parseColor(matcher.group(1)));
                tag.appendChild(text(matcher.group(2)));
                return tag;
            }
            token = match(VideoEmbed.URL_PATTERN);
            if (token != null) {
                Matcher matcher = VideoEmbed.URL_PATTERN.matcher(token);
                matcher.find();
                return VideoEmbed.toNode(new VideoEmbed(matcher.group(1), matcher.group(2), matcher.group(3)));
            }
            // Null means no tag starts at this '$', so the character stays ordinary text.
            return null;
        }
    }
}
