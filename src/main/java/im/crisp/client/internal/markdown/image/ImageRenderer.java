package im.crisp.client.internal.markdown.image;

import java.util.Map;

import unnamed.ac4;
import unnamed.c32;
import unnamed.j32;
import unnamed.je2;
import unnamed.k32;
import unnamed.lb3;
import unnamed.n33;
import unnamed.pb3;
import unnamed.vx1;
import unnamed.wl1;
import unnamed.y51;

public class ImageRenderer implements j32
{
  @Override
  public void visit(k32 renderer, je2 node)
  {
    renderImage(renderer, (wl1) node);
  }

  public void renderImage(k32 renderer, wl1 image)
  {
    // Without a factory registered for VideoImage, the image is visited but gets no span.
    lb3 spanFactory = (lb3) ((Map) ((c32) ((n33) renderer).b).g.b).get(VideoImage.class);
    if (spanFactory == null)
    {
      ((n33) renderer).W(image);
      return;
    }

    n33 visitor = (n33) renderer;
    int start = visitor.G();
    visitor.W(image);
    if (start == visitor.G())
    {
      // Nothing was written, so add an object replacement character for the span to cover
      ((pb3) visitor.d).a('\uFFFC');
    }

    c32 configuration = (c32) visitor.b;
    // True for images that FigureProcessor wrapped. The plugin reads it back as isOverride.
    boolean isLink = image.getParent() instanceof vx1;
    String destination = image.getDestination();
    y51 props = (y51) visitor.c;
    props.a(ac4.a, destination);
    props.a(ac4.b, isLink);
    // Explicit null makes the plugin's ac4.c check pass.
    props.a(ac4.c, null);

    // Plain images and VideoImage nodes with the flag off both record false.
    boolean isVideo = (image instanceof VideoImage) && ((VideoImage) image).isVideo();
    props.a(ImageAttributes.IS_VIDEO, isVideo);
    visitor.S(start, spanFactory.getSpans(configuration, props));
  }
}
