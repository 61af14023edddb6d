/*
 * A commonmark Image node that also carries an isVideo flag. ImageRenderer reads this flag to pass
 * it on to the span factory.
 */
package im.crisp.client.internal.markdown.image;

import org.commonmark.node.Image;

public final class VideoImage extends Image
{
  private boolean isVideo;

  /**
   * The flag stays false unless the three-argument constructor is used.
   */
  public VideoImage() {}

  public VideoImage(String destination, String title)
  {
    super(destination, title);
  }

  public VideoImage(String destination, String title, boolean isVideo)
  {
    super(destination, title);
    this.isVideo = isVideo;
  }

  public boolean isVideo()
  {
    return isVideo;
  }

  @Override
  public String toStringAttributes()
  {
    return super.toStringAttributes() + ", isVideo=" + isVideo;
  }
}
