/*
 * Holds the render prop that tells span factories whether an image is a video.
 */
package im.crisp.client.internal.markdown.image;

import io.noties.markwon.Prop;

abstract class ImageAttributes
{
  public static final Prop<Boolean> IS_VIDEO = Prop.of("image-is-video");

  private ImageAttributes() {}
}
