/*
 * Renders commonmark Image nodes through the span factory registered for VideoImage. It writes the
 * child text, or a placeholder character when there is none, and then fills the render props that
 * VideoPlayButtonPlugin's getSpans reads: destination, whether the image sits inside a Link, an
 * explicit null image size and the video flag. The span covers everything written from the image's
 * start position.
 */
package im.crisp.client.internal.markdown.image;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.image.ImageProps;

import org.commonmark.node.Image;
import org.commonmark.node.Link;
import org.commonmark.node.Node;

public class ImageRenderer implements MarkwonVisitor.NodeVisitor<Node>
{
  @Override
  public void visit(MarkwonVisitor visitor, Node node)
  {
    // The node is cast without a check, so this visitor must be registered only for Image nodes.
    renderImage(visitor, (Image) node);
  }

  public void renderImage(MarkwonVisitor visitor, Image image)
  {
    SpanFactory spanFactory = visitor.configuration().spansFactory().get(VideoImage.class);
    // Without a factory only the child text is rendered, and no image span is added.
    if (spanFactory == null)
    {
      visitor.visitChildren(image);
      return;
    }

    int start = visitor.length();
    visitor.visitChildren(image);
    if (start == visitor.length())
    {
      // Nothing was written, so add an object replacement character for the span to cover
      visitor.builder().append('\uFFFC');
    }

    MarkwonConfiguration configuration = visitor.configuration();
    // True when the image is wrapped in a Link, for example by FigureProcessor.
    boolean isLink = image.getParent() instanceof Link;
    String destination = image.getDestination();
    RenderProps props = visitor.renderProps();
    props.set(ImageProps.DESTINATION, destination);
    props.set(ImageProps.REPLACEMENT_TEXT_IS_LINK, isLink);
    // Explicit null makes the plugin's IMAGE_SIZE check pass.
    props.set(ImageProps.IMAGE_SIZE, null);

    // A plain Image that is not a VideoImage always counts as not a video.
    boolean isVideo = (image instanceof VideoImage) && ((VideoImage) image).isVideo();
    props.set(ImageAttributes.IS_VIDEO, isVideo);
    visitor.setSpans(start, spanFactory.getSpans(configuration, props));
  }
}
