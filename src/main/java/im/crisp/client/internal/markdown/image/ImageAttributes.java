package im.crisp.client.internal.markdown.image;

import unnamed.ip2;

abstract class ImageAttributes
{
  /**
   * Carries the video flag from ImageRenderer to VideoPlayButtonPlugin.
   */
  public static final ip2 IS_VIDEO = new ip2("image-is-video");

  private ImageAttributes() {}
}
